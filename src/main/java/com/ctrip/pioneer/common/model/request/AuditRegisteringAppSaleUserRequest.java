/*
 * Request fields for auditing a registering sale user. The primitive long and int fields default
 * to zero when unset.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class AuditRegisteringAppSaleUserRequest extends ApiRequest {

	public long SaleUserInfoID;
	public int AuditAction;
	public int CompanyType;
	public int RecruitFrom;
	public int WorkType;
}
