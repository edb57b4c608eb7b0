/*
 * Holds the logged-in user's profile with the same defaults: "" strings and an empty icon list.
 * Unlike the service models it extends nothing and sets no service code, and its nickname field is
 * spelled nickName.
 */
package ctrip.business.login.businessmodel;

import java.util.ArrayList;

/**
 * 登录用户信息，由各用户信息实体转换而来，编码后缓存（见LoginUtil）
 */
public class UserInfoViewModel {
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
    public String nickName = "";
}
