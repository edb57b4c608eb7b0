/*
 * Base response that Gson fills with a status block and an app response. The IApiResponse checks
 * read both through lazy getters, so a missing block acts as empty rather than null. Success means
 * Ack equals the success constant. Logout comes from a localized token-empty error or from the
 * login status, and session expiry comes from an error code.
 */
package com.ctrip.alliance.model.response;

import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.VersionInfoBean;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.ctrip.pioneer.common.app.model.IApiResponse;
import com.google.gson.annotations.Expose;

public class CAApiResponse implements IApiResponse {

	@Expose
	public CAResponseStatus	ResponseStatus;
	@Expose
	public AllianceAppResponse	appResponse;

	public void setAppResponse(AllianceAppResponse appResponse) {
		this.appResponse = appResponse;
	}

	public void setResponseStatus(CAResponseStatus responseStatus) {
		ResponseStatus = responseStatus;
	}

	/**
	 * The created empty status is stored, so a reply without one reports no errors and a null Ack,
	 * which makes isSuccess false.
	 */
	public CAResponseStatus getResponseStatus() {
		if (null == ResponseStatus) {
			ResponseStatus = new CAResponseStatus();
		}
		return ResponseStatus;
	}

	public AllianceAppResponse getAppResponse() {
		if (null == appResponse) {
			appResponse = new AllianceAppResponse();
		}
		return appResponse;
	}

	@Override
	public int getLoginStatus() {
		return getAppResponse().loginStatus;
	}

	@Override
	public boolean isBeLogout() {
		if (!isSuccess()) {
			// The text comes from the app's string resources, so it follows the device language.
			// It is matched case-insensitively against each error message, and null entries are
			// skipped.
			String errorMessage = CAFoundation.getContext().getString(R.string.token_empty);
			for (CAResponseStatus.ResponseStatusError errorItem : getResponseStatus().getErrors()) {
				if (null != errorItem && errorMessage.equalsIgnoreCase(errorItem.Message)) {
					return true;
				}
			}
		}
		// login status -1 means the user has been logged out
		return CAConstantValues.LOGIN_STATUS_LOGOUT == getLoginStatus();
	}

	@Override
	public boolean isSuccess() {
		// With the constant on the left, a null Ack yields false instead of throwing.
		return AppConstantValues.RSP_STATUS_ACK_SUCCESS.equals(getResponseStatus().Ack);
	}

	@Override
	public boolean isSessionExpired() {
		boolean result = false;

		// Stops at the first error whose code matches the timeout code, ignoring case.
		if (getResponseStatus().getErrors().size() > 0) {
			for (CAResponseStatus.ResponseStatusError errorItem : getResponseStatus().getErrors()) {
				if (AppConstantValues.RSP_STATUS_ERROR_SESSION_TIMEOUT.equalsIgnoreCase(errorItem.ErrorCode)) {
					result = true;
					break;
				}
			}
		}

		return result;

	}

	@Override
	public String getErrorMessage() {
		String message;
		// Only the first error's message is used; with no errors the result is an empty string.
		if (getResponseStatus().getErrors().isEmpty()) {
			message = "";
		} else {
			CAResponseStatus.ResponseStatusError statusError = getResponseStatus().getErrors().get(0);
			message = StringUtils.changeNull(statusError.Message);
		}
		return message;
	}

	public static class AllianceAppResponse {

		/** 用户登录状态 */
		@Expose
		public int		loginStatus;
		/** 版本信息 */
		@Expose
		private VersionInfoBean	versionInfo;

		public void setVersionInfo(VersionInfoBean versionInfo) {
			this.versionInfo = versionInfo;
		}

		public VersionInfoBean getVersionInfo() {
			if (null == versionInfo) {
				versionInfo = new VersionInfoBean();
			}
			return versionInfo;
		}
	}
}
