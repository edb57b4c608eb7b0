/*
 * Registration request built on an SMS token: a password plus device and location values, all kept
 * as strings (coordinates too) and empty by default; the constructor sets the code shared with its
 * response.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 使用短信token注册：请求
 */
public class RegisterByMobileAuthTokenRequest extends CtripBusinessBean {
    public String token = "";
    public String password = "";
    public String iP = "";
    public String deviceID = "";
    public String oSVersion = "";
    public String longitude = "";
    public String latitude = "";
    public String sourceID = "";

    public RegisterByMobileAuthTokenRequest() {
        realServiceCode = "95100106";
    }
}
