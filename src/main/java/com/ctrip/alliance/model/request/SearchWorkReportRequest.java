package com.ctrip.alliance.model.request;

import com.google.gson.annotations.Expose;

/**
 * filterType is the member tab's period: D today, W this week, M this month; empty asks for every
 * day, as the date tab does.
 */
public class SearchWorkReportRequest extends CAApiRequest {

	/** 统计周期 */
	@Expose
	public String	filterType	= "";
}
