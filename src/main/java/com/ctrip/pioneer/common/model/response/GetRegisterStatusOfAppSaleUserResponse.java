/*
 * Response reporting a user's registration state as an integer RegisterStatus and a boolean
 * IsEnableRegister, plus RetCode and RetMessage.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;

/**
 * 获取当前用户的注册状态,IsEnableRegister字段表示是否允许注册
 */
public class GetRegisterStatusOfAppSaleUserResponse extends ApiResponse {

    public int RegisterStatus;
    public int RetCode;
    public String RetMessage;
    public boolean IsEnableRegister;

}
