/*
 * Response type whose success also requires RetCode to equal the success constant, and whose error
 * text prefers a non-blank RetMessage over the base error list.
 */
package com.ctrip.pioneer.common.model;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.app.AppConstantValues;

/**
 * 带 RetCode / RetMessage 的 API 返回数据
 */

public class ApiResponseRet extends ApiResponse {

    /**
     * 0 表示成功
     */
    public int RetCode;
    public String RetMessage;

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && RetCode == AppConstantValues.RSP_STATUS_RET_CODE_SUCCESS;
    }

    @Override
    public String getErrorMessage() {
        return !StringUtils.isNullOrWhiteSpace(RetMessage) ? RetMessage : super.getErrorMessage();
    }
}
