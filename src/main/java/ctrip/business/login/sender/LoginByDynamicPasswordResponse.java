/*
 * Holds the dynamic-password login answer: an int result, its message and a ticket, with strings
 * starting empty rather than null.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 动态密码登录，成功返回ticket：响应
 */
public class LoginByDynamicPasswordResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    public String ticket = "";

    public LoginByDynamicPasswordResponse() {
        realServiceCode = "95100102";
    }
}
