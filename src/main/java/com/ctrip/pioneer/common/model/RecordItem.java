/*
 * Row model shared by the two 'my' lists. One constructor copies a date-based MyListResponse item,
 * the other a member-group entity, and isMemberListType records which source filled the row. Each
 * constructor blanks the fields that only the other source supplies, such as GroupName or
 * DateTime.
 */
package com.ctrip.pioneer.common.model;

import com.ctrip.pioneer.common.model.entity.MyListByMemberEntity;
import com.ctrip.pioneer.common.model.response.MyListResponse;

/**
 * 通用于 我的 列表
 * */
public class RecordItem {
    public int LXUserCount;
    public int OrderCount;
    public int ClaimCount;

    public String DateTime;

    public boolean ShowDetail;

    /**
     * Leaves the strings null, the counts at zero and the flags false.
     */
    public RecordItem() {}
    public RecordItem(MyListResponse.Item myListItem) {
        GroupName = "";
        isMemberListType = false;
        DateTime = myListItem.DateTime;
        ShowDetail = myListItem.ShowDetail;
        ClaimCount = myListItem.ClaimCount;
        OrderCount = myListItem.OrderCount;
        LXUserCount = myListItem.LXUserCount;
    }

    public RecordItem(MyListByMemberEntity myListMemberItem) {
        DateTime = "";
        ShowDetail = false;
        isMemberListType = true;
        GroupName = myListMemberItem.getGroupName();
        ClaimCount = myListMemberItem.ClaimCount;
        OrderCount = myListMemberItem.OrderCount;
        LXUserCount = myListMemberItem.LXUserCount;
    }

    public String GroupName;
    public boolean isMemberListType;
}
