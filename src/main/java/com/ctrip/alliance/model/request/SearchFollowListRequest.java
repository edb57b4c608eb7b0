/*
 * Paged query for one customer's follow records, with the type limited by SearchFollowlistType and
 * the key empty by default.
 */
package com.ctrip.alliance.model.request;

import com.ctrip.alliance.CAConstantValues;
import com.google.gson.annotations.Expose;

public class SearchFollowListRequest extends CAApiRequest {

	/** 客户key */
	@Expose
	public String	customerKey	= "";
	/** 类型 */
	@Expose
	@CAConstantValues.SearchFollowlistType
	public int		searchType;
	/** 第几页 */
	@Expose
	public int		pageIndex;

}
