/*
 * Request that carries a hotel id as a String. The only constructor takes that id, and a null
 * argument is stored as given.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class GetAppcontracttypeRequest extends ApiRequest {

	private static final long serialVersionUID = 5557285091705524456L;
	
	
	public String hotelID;
	public GetAppcontracttypeRequest(String hotelID) {
		super();
		this.hotelID = hotelID;
	}
	
}
