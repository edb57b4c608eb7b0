/*
 * Counted list of MyListByMemberEntity rows held in the inherited CountList, plus ClaimCount,
 * LXUserCount and OrderCount totals.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.entity.MyListByMemberEntity;

/**
 * 我的-成员-团队成员
 */
public class MyListByMemberResponse extends ApiCountListResponse<MyListByMemberEntity> {

    public int ClaimCount;
    public int LXUserCount;
    public int OrderCount;
}
