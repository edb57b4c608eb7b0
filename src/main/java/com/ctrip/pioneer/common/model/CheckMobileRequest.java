/*
 * Login check request carrying the mobile number and coordinates as strings.
 */
package com.ctrip.pioneer.common.model;

/**
 * CheckMobileRequest
 */
public class CheckMobileRequest extends ApiRequest {

    public String MobilePhone;
    public String LAT;
    public String LON;

}
