/*
 * Bind-and-login answer: result, message and the ticket, under the service code its request sets.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 第三方账号绑定已有账号并登录：响应
 */
public class ThirdPartBindAndLoginResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    public String ticket = "";

    public ThirdPartBindAndLoginResponse() {
        realServiceCode = "95100114";
    }
}
