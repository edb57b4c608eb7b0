/*
 * Sign-out request naming a log entry by key, with a sign-out remark.
 */
package com.ctrip.alliance.model.request;

import com.google.gson.annotations.Expose;

public class SignOutRequest extends CAApiRequest {

	/** 日志key */
	@Expose
	public String	logKey;
	/** 签出备注 */
	@Expose
	public String	signOutRemark;
}
