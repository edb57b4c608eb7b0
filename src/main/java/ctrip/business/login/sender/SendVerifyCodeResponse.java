/*
 * Verification-code send answer, shaped like the dynamic-password one: result, message and the
 * maximum and remaining send counts.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 发送手机验证码：响应
 */
public class SendVerifyCodeResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    public int maxSendTimes;
    public int leftSendTimes;

    public SendVerifyCodeResponse() {
        realServiceCode = "95100104";
    }
}
