/*
 * Request with a mobile phone and a short AccountType, which is zero when unset.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class GetRegisterStatusOfAppSaleUserRequest extends ApiRequest{

	public String MobilePhone;
	public short AccountType;
}
