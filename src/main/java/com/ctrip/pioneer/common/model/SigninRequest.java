/*
 * Sign-in or sign-out request for one resource, with coordinates; SignType chooses which.
 */
package com.ctrip.pioneer.common.model;

/**
 * 签到/签退
 * */
public class SigninRequest extends ApiRequest {

    public String SignType;         // 签到/签退类型
    public String ResourceId;
    public String ResourceType;
    public String LAT;              //高德纬度
    public String LON;              //高德经度
}
