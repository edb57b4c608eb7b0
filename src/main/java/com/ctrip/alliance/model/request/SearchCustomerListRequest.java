/*
 * Parameters for a paged customer search: a type limited by the SearchCustomerListType annotation,
 * status and keyword that default to empty strings, coordinates, page index and sort type.
 */
package com.ctrip.alliance.model.request;

import com.ctrip.alliance.CAConstantValues;
import com.google.gson.annotations.Expose;

public class SearchCustomerListRequest extends CAApiRequest {

	/** 类型 */
	@Expose
	@CAConstantValues.SearchCustomerListType
	public int		searchType;
	/** 客户状态 */
	@Expose
	public String	customerStatus	= "";
	/** 关键字 */
	@Expose
	public String	keyWord			= "";
	/** 纬度 */
	@Expose
	public double	gDLAT;
	/** 经度 */
	@Expose
	public double	gDLON;
	/** 第几页 */
	@Expose
	public int		pageIndex;
	/** 排序类型 */
	@Expose
	public int		sortType;

}
