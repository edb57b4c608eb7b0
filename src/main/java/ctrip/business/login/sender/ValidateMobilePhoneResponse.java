/*
 * Code-check answer combining the send counters with uID, expirationTime and token; expirationTime
 * is kept as a string, and every string starts empty.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 校验手机验证码，成功返回token及已注册用户的uID：响应
 */
public class ValidateMobilePhoneResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    public int maxSendTimes;
    public int leftSendTimes;
    public String uID = "";
    public String expirationTime = "";
    public String token = "";

    public ValidateMobilePhoneResponse() {
        realServiceCode = "95100105";
    }
}
