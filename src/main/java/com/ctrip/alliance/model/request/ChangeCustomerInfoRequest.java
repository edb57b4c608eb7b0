/*
 * Request wrapping one CustomerDetail to send with the app head. It is built either with the
 * detail or empty and filled in later.
 */
package com.ctrip.alliance.model.request;

import com.ctrip.alliance.model.CustomerDetail;
import com.google.gson.annotations.Expose;

public class ChangeCustomerInfoRequest extends CAApiRequest {

	@Expose
	public CustomerDetail	customerDetail;

	public ChangeCustomerInfoRequest() {
	}

	public ChangeCustomerInfoRequest(CustomerDetail customerDetail) {
		this.customerDetail = customerDetail;
	}

	public void setCustomerDetail(CustomerDetail customerDetail) {
		this.customerDetail = customerDetail;
	}

	/**
	 * A null detail is replaced by a new empty one and kept, so fields set on the returned object
	 * go out with the request.
	 */
	public CustomerDetail getCustomerDetail() {
		if (null == customerDetail) {
			customerDetail = new CustomerDetail();
		}
		return customerDetail;
	}
}
