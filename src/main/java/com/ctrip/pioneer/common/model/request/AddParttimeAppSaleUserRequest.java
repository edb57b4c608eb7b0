/*
 * Request fields for adding a part-time sale user. The boxed Long and Integer fields stay null
 * until a caller sets them.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class AddParttimeAppSaleUserRequest extends ApiRequest{

	private static final long serialVersionUID = -1082045733352213458L;
	
	public String SaleName;
	public String MobilePhone;
	public Long HotelID;
	public String HotelName;
	public Integer ContractType;
	public Integer PartRoleType;
	public Integer ContractType2;

}
