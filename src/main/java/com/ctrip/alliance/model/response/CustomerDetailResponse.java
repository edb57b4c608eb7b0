/*
 * Response holding one customer's detail and a list of UserInfo follow entries. Each getter
 * creates and stores an empty value when its field is null, so a reply lacking either part reads
 * as an empty detail or an empty list. Later changes to the returned objects stay in the response.
 */
package com.ctrip.alliance.model.response;

import com.ctrip.alliance.model.CustomerDetail;
import com.ctrip.alliance.model.UserInfo;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailResponse extends CAApiResponse {

	/** 客户详情 */
	@Expose
	private CustomerDetail	customerDetail;
	/** 关注列表 */
	@Expose
	private List<UserInfo>	followList;

	public void setCustomerDetail(CustomerDetail customerDetail) {
		this.customerDetail = customerDetail;
	}

	public void setFollowList(List<UserInfo> followList) {
		this.followList = followList;
	}

	public CustomerDetail getCustomerDetail() {
		if (null == customerDetail) {
			customerDetail = new CustomerDetail();
		}
		return customerDetail;
	}

	public List<UserInfo> getFollowList() {
		if (null == followList) {
			followList = new ArrayList<UserInfo>();
		}
		return followList;
	}
}
