/*
 * Response that adds a return code and message. Success needs both the base Ack check and the
 * success return code, so an acknowledged reply with another code still fails.
 */
package com.ctrip.alliance.model.response;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.google.gson.annotations.Expose;

public class CAApiResponseRet extends CAApiResponse {

	@Expose
	public int		retCode;

	@Expose
	private String	retMessage;

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetMessage(String retMessage) {
		this.retMessage = retMessage;
	}

	public String getRetMessage() {
		return StringUtils.changeNull(retMessage);
	}

	@Override
	public boolean isSuccess() {
		return super.isSuccess() && AppConstantValues.RSP_STATUS_RET_CODE_SUCCESS == retCode;
	}

	@Override
	public String getErrorMessage() {
		// The status-level message wins; retMessage is used only when StringUtils.isNull judges
		// that message empty.
		return StringUtils.isNull(super.getErrorMessage()) ? StringUtils.changeNull(retMessage)
				: super.getErrorMessage();
	}

}
