/*
 * Code-check request: the phone number and appID as for sending the code, plus verifyCode, under
 * its own service code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 校验手机验证码，成功返回token及已注册用户的uID：请求
 */
public class ValidateMobilePhoneRequest extends CtripBusinessBean {
    public String mobilePhoneNumber = "";
    public int appID;
    public String verifyCode = "";

    public ValidateMobilePhoneRequest() {
        realServiceCode = "95100105";
    }
}
