/*
 * Carries the user profile that a member login returns. Every string starts as "" and the icon
 * list starts empty, so a field the response leaves unset reads as empty rather than null. The
 * constructor sets the inherited realServiceCode to this model's own code.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;

import java.util.ArrayList;

/**
 * 会员登录返回的用户信息
 */
public class OtherUserInformationModel extends CtripBusinessBean {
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
    public String experience = "";
    public ArrayList<String> userIconList = new ArrayList<String>();
    public String nickname = "";

    public OtherUserInformationModel() {
        realServiceCode = "95100201";
    }
}
