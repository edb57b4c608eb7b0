/*
 * Response carrying a numeric RetCode and a RetMessage text alongside the base response fields.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;

public class AuditRegisteringAppSaleUserResponse extends ApiResponse{
    public int RetCode;
    public String RetMessage;
}
