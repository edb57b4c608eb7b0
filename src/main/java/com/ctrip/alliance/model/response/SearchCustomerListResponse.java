/*
 * One page of customer search results with a last-page flag. The flag stays false when the reply
 * omits it. The list getter swaps null for a stored empty list, so callers can append to it or
 * iterate it directly.
 */
package com.ctrip.alliance.model.response;

import com.ctrip.alliance.model.CustomerInfo;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SearchCustomerListResponse extends CAApiResponse {

	/** 是否是最后页 */
	@Expose
	public boolean		isLastPage;
	/** 客户List */
	@Expose
	public List<CustomerInfo>	customerList;

	public boolean isLastPage() {
		return isLastPage;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	public void setCustomerList(List<CustomerInfo> customerList) {
		this.customerList = customerList;
	}

	public List<CustomerInfo> getCustomerList() {
		if (null == customerList) {
			customerList = new ArrayList<CustomerInfo>();
		}
		return customerList;
	}

}
