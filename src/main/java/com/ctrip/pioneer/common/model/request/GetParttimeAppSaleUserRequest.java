/*
 * Request holding a search keyword. The no-argument constructor delegates with null, so keyword
 * stays null until it is set.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class GetParttimeAppSaleUserRequest extends ApiRequest{
    public GetParttimeAppSaleUserRequest(){
        this(null);
    }


    public GetParttimeAppSaleUserRequest(String keyword) {
        super();
        this.keyword = keyword;
    }


	private static final long serialVersionUID = -3813382690973871118L;
	
	public String keyword;
}
