/*
 * Third-party login answer returning result, message and the ticket, under the service code of its
 * request.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 第三方账号登录（自动注册）：响应
 */
public class ThirdPartLoginResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    public String ticket = "";

    public ThirdPartLoginResponse() {
        realServiceCode = "95100113";
    }
}
