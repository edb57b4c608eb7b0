/*
 * Answer to the dynamic-password send: result and message, plus maxSendTimes and leftSendTimes,
 * which stay 0 until filled.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 发送动态密码（短信登录验证码）：响应
 */
public class SendDynamicPasswordResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    public int maxSendTimes;
    public int leftSendTimes;

    public SendDynamicPasswordResponse() {
        realServiceCode = "95100101";
    }
}
