/*
 * Request for one customer's detail by key. The key starts as an empty string and the constructor
 * overwrites it with StringUtils.changeNullOrWhiteSpace's result.
 */
package com.ctrip.alliance.model.request;

import com.android.common.utils.StringUtils;
import com.google.gson.annotations.Expose;

public class CustomerDetailRequest extends CAApiRequest {

	/** 客户key */
	@Expose
	public String	customerKey	= "";

	public CustomerDetailRequest(String customerKey) {
		this.customerKey = StringUtils.changeNullOrWhiteSpace(customerKey);
	}
}
