/*
 * Request holding a keyword. The no-argument constructor delegates with null, so keyword stays
 * null until it is set.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class SearchHotelNameRequest extends ApiRequest {


	private static final long serialVersionUID = -3720533057956314722L;
	public SearchHotelNameRequest(){
        this(null);
    }

    public SearchHotelNameRequest(String keyword) {
        super();
        this.keyword = keyword;
    }

    public String keyword;

}
