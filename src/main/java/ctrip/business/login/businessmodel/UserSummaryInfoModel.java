/*
 * Holds the user summary profile, with every string defaulting to "" and the icon list starting
 * empty. Its fields match OtherUserInformationModel's. The constructor sets the inherited
 * realServiceCode to this model's own code.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;

import java.util.ArrayList;

/**
 * 用户概要信息（ticket校验及登录后获取）
 */
public class UserSummaryInfoModel extends CtripBusinessBean {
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

    public UserSummaryInfoModel() {
        realServiceCode = "95100203";
    }
}
