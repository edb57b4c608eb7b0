/*
 * Guest registration request carrying only a mobilephone string, empty by default, under its own
 * service code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 游客注册（提交手机号码）：请求
 */
public class OtherNonmemberRegisterRequest extends CtripBusinessBean {
    public String mobilephone = "";

    public OtherNonmemberRegisterRequest() {
        realServiceCode = "95100111";
    }
}
