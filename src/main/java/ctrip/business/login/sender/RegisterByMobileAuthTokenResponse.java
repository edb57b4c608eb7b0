/*
 * Registration answer that reports through returnCode and returnMessage, not the result and
 * resultMessage pair its sibling responses use, and returns a uID.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 使用短信token注册：响应
 */
public class RegisterByMobileAuthTokenResponse extends CtripBusinessBean {
    public int returnCode;
    public String returnMessage = "";
    public String uID = "";

    public RegisterByMobileAuthTokenResponse() {
        realServiceCode = "95100106";
    }
}
