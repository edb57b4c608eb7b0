/*
 * Verification-code request with a phone number and an int appID, which is 0 unless set.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 发送手机验证码：请求
 */
public class SendVerifyCodeRequest extends CtripBusinessBean {
    public String mobilePhoneNumber = "";
    public int appID;

    public SendVerifyCodeRequest() {
        realServiceCode = "95100104";
    }
}
