/*
 * Request with no fields of its own beyond those of ApiRequest.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class GetRegisteringAppSaleUserRequest extends ApiRequest {
    public GetRegisteringAppSaleUserRequest(){

    }
}
