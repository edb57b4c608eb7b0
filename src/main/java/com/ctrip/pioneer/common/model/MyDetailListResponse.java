/*
 * Detail-list response holding one Item per row.
 */
package com.ctrip.pioneer.common.model;

import java.util.List;

/**
 * 获取我的明细列表返回
 * */
public class MyDetailListResponse extends ApiResponse {

    public List<Item> DetailList;

    @Override
    public boolean isSuccess() {
        // A present but empty list still counts as success; only a missing list fails.
        return super.isSuccess() && DetailList != null;
    }

    /**
     * 详情
     * */
    public static class Item {

        public String ResourceName;
        public String CustomerUID;
        public String FirstOrderDate;
        public String OrderStatus;
        public String TicketGiftName;
    }
}
