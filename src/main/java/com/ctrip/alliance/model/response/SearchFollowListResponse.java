/*
 * One page of follow records plus a last-page flag. The private list is reached through a getter
 * that creates and keeps an empty list when it is null, so callers never see null.
 */
package com.ctrip.alliance.model.response;

import com.ctrip.alliance.model.FollowInfo;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SearchFollowListResponse extends CAApiResponse {

	/** 是否是最后页 */
	@Expose
	public boolean		isLastPage;
	/** 跟进List */
	@Expose
	private List<FollowInfo>	followList;

	public boolean isLastPage() {
		return isLastPage;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	public List<FollowInfo> getFollowList() {
		if (null == followList) {
			followList = new ArrayList<FollowInfo>();
		}
		return followList;
	}

	public void setFollowList(List<FollowInfo> followList) {
		this.followList = followList;
	}

}
