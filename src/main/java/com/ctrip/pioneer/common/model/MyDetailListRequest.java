/*
 * Request for the detail list of one DateTime string.
 */
package com.ctrip.pioneer.common.model;

/**
 * 我的明细列表
 * */
public class MyDetailListRequest extends ApiRequest {
    public String DateTime;
}
