/*
 * Sign-in request for a customer, carrying the coordinates and the address text recorded at
 * sign-in.
 */
package com.ctrip.alliance.model.request;

import com.google.gson.annotations.Expose;

public class SignInRequest extends CAApiRequest {

	/** 客户key */
	@Expose
	public String	customerKey;
	/** 纬度 */
	@Expose
	public double	gDLAT;
	/** 经度 */
	@Expose
	public double	gDLON;
	/** 签到地址 */
	@Expose
	public String	address;
}
