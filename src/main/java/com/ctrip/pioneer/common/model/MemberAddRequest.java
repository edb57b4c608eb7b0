/*
 * Request to add an invited member, with identity, role, hotel, policy and verification code.
 */
package com.ctrip.pioneer.common.model;

/**
 * 新增兼职（合伙人）邀请的会员
 * */
public class MemberAddRequest extends ApiRequest {

    public String userName;
    public String mobileNum;
    public String idCard;
    public String userRole;
    public String hotelName;
    public String signingPolicy;
    public String verifyCode;

}
