package com.ctrip.pioneer.common.model;

import java.util.List;

/**
 * Description 加载资源详情中的列表显示
 * <p/>
 */
public class ResourceDetailCountResponse extends ApiResponse {

    /**
     * 资源认证列表
     */
    public List<ConfirmClaimListResponse.Claim> ClaimList;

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
}
