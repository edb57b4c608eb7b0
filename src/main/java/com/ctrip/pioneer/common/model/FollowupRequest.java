/*
 * Request to follow or unfollow one resource.
 */
package com.ctrip.pioneer.common.model;

/**
 * 添加/取消 关注资源
 * */
public class FollowupRequest extends ApiRequest {
    public String ResourceType;
    public String ResourceId;
    public String MyFollowupID;

    public static final String FOLLOW_TYPE_Y = "Y"; //关注
    public static final String FOLLOW_TYPE_N = "N"; //取消关注
    /**
     * Takes FOLLOW_TYPE_Y or FOLLOW_TYPE_N.
     */
    public String FollowType; //Y：添加关注，N：取消关注
}
