/*
 * Request to send the dynamic login password by SMS to mobilePhone, which defaults to an empty
 * string.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 发送动态密码（短信登录验证码）：请求
 */
public class SendDynamicPasswordRequest extends CtripBusinessBean {
    public String mobilePhone = "";

    public SendDynamicPasswordRequest() {
        realServiceCode = "95100101";
    }
}
