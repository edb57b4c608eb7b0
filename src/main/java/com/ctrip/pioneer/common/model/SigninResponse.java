/*
 * Sign-in API reply adding a return code, message and title to ApiResponse.
 */
package com.ctrip.pioneer.common.model;

public class SigninResponse extends ApiResponse {

    public int RetCode;
    public String RetMessage;
    public String RetTitle;

}
