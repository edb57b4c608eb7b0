/*
 * Non-member login answer with no fields of its own; only the service code, shared with its
 * request, is set.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 非会员登录：响应
 */
public class OtherNonmemberLoginResponse extends CtripBusinessBean {
    public OtherNonmemberLoginResponse() {
        realServiceCode = "95100110";
    }
}
