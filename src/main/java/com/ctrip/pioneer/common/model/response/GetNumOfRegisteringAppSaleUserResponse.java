/*
 * Response extending ApiResponseRet with a single integer count held in Num.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponseRet;

public class GetNumOfRegisteringAppSaleUserResponse extends ApiResponseRet {
    public int Num;
}
