/*
 * Request wrapping one RegisterAppSaleUserInfo object, which stays null until assigned.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;
import com.ctrip.pioneer.common.model.entity.RegisterAppSaleUserInfo;

public class RegisterAppSaleUserRequest extends ApiRequest{
	public RegisterAppSaleUserInfo AppSaleUserInfo;
}
