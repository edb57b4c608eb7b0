/*
 * Coupon list response with one Item per coupon.
 */
package com.ctrip.pioneer.common.model;

import java.util.List;

/**
 * 领取的优惠券列表_响应
 * */
public class SaleUserCouponListResponse extends ApiResponse {
    public List<Item> CouponList;

    @Override
    public boolean isSuccess() {
        // An empty list still counts as success; a missing list does not.
        return super.isSuccess() && CouponList != null;
    }

    public static class Item {

        // OrderNo	订单编号
        public int OrderNo;

        // ConfirmTime	领取时间
        public String ConfirmTime;

        // Interval	距离失效天数
        public String Interval;
    }
}
