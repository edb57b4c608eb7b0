/*
 * Non-member login request sending uUID and deviceToken; both start as empty strings, and the
 * constructor sets the service code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 非会员登录：请求
 */
public class OtherNonmemberLoginRequest extends CtripBusinessBean {
    public String uUID = "";
    public String deviceToken = "";

    public OtherNonmemberLoginRequest() {
        realServiceCode = "95100110";
    }
}
