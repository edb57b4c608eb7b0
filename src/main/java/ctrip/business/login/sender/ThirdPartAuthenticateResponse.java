/*
 * Third-party check answer: result and message, then uID, access token, openID and any bound email
 * or mobile phone, each an empty string until filled.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 第三方账号验证：响应
 */
public class ThirdPartAuthenticateResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    public String uID = "";
    public String accessToken = "";
    public String openID = "";
    public String bindedEmail = "";
    public String bindedMobilePhone = "";

    public ThirdPartAuthenticateResponse() {
        realServiceCode = "95100112";
    }
}
