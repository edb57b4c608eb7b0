/*
 * Request carrying a sid. The no-argument constructor passes null, which leaves sid null until it
 * is assigned.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class MyListCommissionOrdersRequest extends ApiRequest {
	private static final long serialVersionUID = -6085736960664091037L;
	public String sid;
    public MyListCommissionOrdersRequest(){
        this(null);
    }
    public MyListCommissionOrdersRequest(String sid) {
        super();
        this.sid = sid;
    }
}
