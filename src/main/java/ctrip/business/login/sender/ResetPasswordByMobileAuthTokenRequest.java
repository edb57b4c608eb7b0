/*
 * Password-setting request pairing an SMS token with the new password; both strings start empty,
 * and the constructor sets the service code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 根据短信token设置密码：请求
 */
public class ResetPasswordByMobileAuthTokenRequest extends CtripBusinessBean {
    public String token = "";
    public String newPassword = "";

    public ResetPasswordByMobileAuthTokenRequest() {
        realServiceCode = "95100109";
    }
}
