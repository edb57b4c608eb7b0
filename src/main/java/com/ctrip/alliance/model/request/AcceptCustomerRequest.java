/*
 * Request body carrying one customer key, passed through StringUtils.changeNullOrWhiteSpace before
 * it is stored, sent with the shared app head.
 */
package com.ctrip.alliance.model.request;

import com.android.common.utils.StringUtils;
import com.google.gson.annotations.Expose;

public class AcceptCustomerRequest extends CAApiRequest {

	/** 客户key */
	@Expose
	public String	customerKey;

	public AcceptCustomerRequest(String customerKey) {
		this.customerKey = StringUtils.changeNullOrWhiteSpace(customerKey);
	}
}
