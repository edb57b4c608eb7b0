/*
 * Resource detail response with the name, type, sign status, follow state and today's counts, plus
 * a list of Detail blocks, each with its own items, picture and QR URLs and ticket-gift info.
 */
package com.ctrip.pioneer.common.model;

import java.util.List;

/**
 * 获取资源详情返回
 * */
public class ResourceDetailResponse extends ApiResponse {

    /**
     * 资源名称
     */
    public String ResourceName;

    /**
     * 资源所属类型编码
     */
    public String ResourceType;

    public String ResouceId;

    /**
     * 签到状态
     */
    public int SignStatus;

    /**
     * Named values for SignStatus.
     */
    public static final int SIGN_STATUS_ON = 0;
    public static final int SIGN_STATUS_OFF = 1;

    /**
     * 资源套票详情列表
     */
    public List<Detail> Details;

    /**
     * 是否关注某资源
     */
    public boolean IsFollowed;

    /**
     * 关注id
     * */
    public String MyFollowupID;

    /**
     * 今日首单数量
     */
    public int TodayOrderCount;

    /**
     * 今日领取数量
     */
    public int TodayGetCount;

    /**
     * 认领总数
     */
    public int ConfirmClaimCount;

    @Override
    public boolean isSuccess() {
        // Stricter than the list responses: an empty Details list also fails, e.g. a successful
        // Ack with Details [] returns false.
        return super.isSuccess() && Details != null && !Details.isEmpty();
    }

    /**
     * 详情
     * */
    public static class Detail {

        public List<Item> Items;

        /**
         * 图片URL
         */
        public String PicUrl;

        /**
         * 二维码URL
         */
        public String QRUrl;

        /**
         * 码下面显示的文本
         */
        public String CodeDesc;

        public String DownloadQRPicUrl;

        /**
         *   套票信息
         * */
        public ResourceListResponse.TicketGift TicketGift;
    }

    /**
     * A separate nested class, not part of Detail's own fields, whose instances Detail.Items
     * holds.
     */
    public static class Item {
        // 项目名称
        public String ItemName;

        // 套票价格
        public String Price;
    }

}
