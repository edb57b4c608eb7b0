/*
 * Request for the bonus list that adds no fields beyond those of ApiRequest.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class BonusListRequest extends ApiRequest {
	private static final long serialVersionUID = -1550329389128060818L;
}
