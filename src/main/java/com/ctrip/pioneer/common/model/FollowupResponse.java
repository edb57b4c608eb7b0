/*
 * Follow result; extending ApiResponseRet makes success also depend on RetCode.
 */
package com.ctrip.pioneer.common.model;

/**
 * 关注or取消关注资源 响应
 * */
public class FollowupResponse extends ApiResponseRet {

    public String MyFollowupID;
}
