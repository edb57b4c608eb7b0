/*
 * Request to confirm a claim, identified by its encrypted ID, with coordinates.
 */
package com.ctrip.pioneer.common.model;

/**
 * 确认认领
 * */
public class ConfirmClaimRequest extends ApiRequest {
    public String EncryptClaimID;
    public String GDLAT;                    //高德纬度
    public String GDLON;                    //高德经度
}
