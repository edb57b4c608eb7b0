/*
 * Request carrying latitude and longitude as strings on top of ApiRequest.
 */
package com.ctrip.pioneer.common.model;

public class UploadLonAndLatRequest extends ApiRequest {
    //纬度
    public String LAT;
    //经度
    public String LON;
}
