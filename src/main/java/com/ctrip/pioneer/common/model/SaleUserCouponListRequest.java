/*
 * Request for the coupons collected under one sale user ID.
 */
package com.ctrip.pioneer.common.model;

/**
 * 领取的优惠券列表_请求
 * */
public class SaleUserCouponListRequest extends ApiRequest {
    public String SaleUID;
}
