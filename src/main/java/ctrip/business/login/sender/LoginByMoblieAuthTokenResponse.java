/*
 * Answer to the SMS-token login, under the same service code as its request: result, message and a
 * ticket, strings defaulting empty.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 使用短信token免密登录：响应
 */
public class LoginByMoblieAuthTokenResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    public String ticket = "";

    public LoginByMoblieAuthTokenResponse() {
        realServiceCode = "95100108";
    }
}
