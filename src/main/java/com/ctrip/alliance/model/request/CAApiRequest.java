/*
 * Base for every request here. Each instance builds a fresh AllianceAppHead, whose field
 * initializers read device, version and token values at that moment. A request built before the
 * tokens change therefore keeps the old tokens.
 */
package com.ctrip.alliance.model.request;

import com.android.common.utils.PackageManagerUtils;
import com.android.common.utils.TelephonyUtils;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.ctrip.pioneer.common.app.model.IApiRequest;
import com.google.gson.annotations.Expose;

public class CAApiRequest implements IApiRequest {

	@Expose
	public AllianceAppHead	appHead	= new AllianceAppHead();

	/**
	 * The device type is a fixed constant. The other four fields call CAFoundation, so its context
	 * and tokens must be ready before any request is constructed.
	 */
	public static class AllianceAppHead {

		/** 设备类型 */
		@Expose
		public short		deviceType	= AppConstantValues.DEVICE_TYPE_ANDROID;
		/** 设备id */
		@Expose
		public String		deviceId	= TelephonyUtils.getDeviceId(CAFoundation.getContext());
		/** 版本 */
		@Expose
		public String		versionNo	= PackageManagerUtils.getLocalVersionName(CAFoundation.getContext());
		/** token1 */
		@Expose
		public String		token1		= CAFoundation.getToken1();
		/** token2 */
		@Expose
		public String		token2		= CAFoundation.getToken2();
	}
}
