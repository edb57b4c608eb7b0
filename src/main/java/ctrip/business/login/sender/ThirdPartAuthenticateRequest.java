/*
 * Third-party account check request: the other party's token and thirdType, both empty strings by
 * default.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 第三方账号验证：请求
 */
public class ThirdPartAuthenticateRequest extends CtripBusinessBean {
    public String requestToken = "";
    public String thirdType = "";

    public ThirdPartAuthenticateRequest() {
        realServiceCode = "95100112";
    }
}
