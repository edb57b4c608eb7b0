/*
 * Request with a detail type, a search date string and a work type. The int fields are zero when
 * unset.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class MyListDetailOfDateOrMonthRequest extends ApiRequest {
	private static final long serialVersionUID = 4584508317911818379L;

	public int DetailType;

	public String SearchDate;

	public int SearchWorktype;
}
