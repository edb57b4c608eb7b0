/*
 * Response carrying RetCode and RetMessage together with a list of RegisterAppSaleUserInfo records
 * in AppSaleUserInfo, which has no null-guarding getter.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.RegisterAppSaleUserInfo;

import java.util.List;

public class GetRegisteringAppSaleUserResponse extends ApiResponse {
    public int RetCode;
    public String RetMessage;
    public List<RegisterAppSaleUserInfo> AppSaleUserInfo;
}
