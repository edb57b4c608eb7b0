/*
 * Carries the user profile that a third-party login returns, with the same "" and empty-list
 * defaults. Unlike OtherUserInformationModel it has no experience or nickname field. The
 * constructor sets its own inherited realServiceCode.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;

import java.util.ArrayList;

/**
 * 第三方账号登录返回的用户信息
 */
public class ThirdPartyUserInformationModel extends CtripBusinessBean {
    public String address = "";
    public String authentication = "";
    public String bindedMobilePhone = "";
    public String birthday = "";
    public String email = "";
    public String gender = "";
    public String mobilephone = "";
    public String postCode = "";
    public String signUpdate = "";
    public String telephone = "";
    public String userName = "";
    public String vipGrade = "";
    public String vipGradeRemark = "";
    public String userID = "";
    public ArrayList<String> userIconList = new ArrayList<String>();

    public ThirdPartyUserInformationModel() {
        realServiceCode = "95100202";
    }
}
