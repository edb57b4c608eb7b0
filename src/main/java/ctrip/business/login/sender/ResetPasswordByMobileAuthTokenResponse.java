/*
 * Password-setting answer holding only a result code and message, under the same service code as
 * its request.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 根据短信token设置密码：响应
 */
public class ResetPasswordByMobileAuthTokenResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";

    public ResetPasswordByMobileAuthTokenResponse() {
        realServiceCode = "95100109";
    }
}
