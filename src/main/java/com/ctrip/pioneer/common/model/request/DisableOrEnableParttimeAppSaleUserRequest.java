/*
 * Request that sets a part-time sale user's status to valid or invalid, keyed by SaleUserInfoID.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.ConstantValuesKt;
import com.ctrip.pioneer.common.model.ApiRequest;

public class DisableOrEnableParttimeAppSaleUserRequest extends ApiRequest{

	private static final long serialVersionUID = 5665475799209683121L;
	
	/**
	 * Leaves both SaleUserInfoID and UserStatus null until they are assigned or setEnable runs.
	 */
	public DisableOrEnableParttimeAppSaleUserRequest(){
		
	}
	public DisableOrEnableParttimeAppSaleUserRequest(Long saleUserInfoID,
			boolean enable) {
		super();
		setEnable(enable);
		SaleUserInfoID = saleUserInfoID;
	}
	public Long SaleUserInfoID;
	public Integer UserStatus;
	/**
	 * Maps true to the VALID status constant and false to the INVALID one, so UserStatus is never
	 * null after this call.
	 */
	public void setEnable(boolean enable){
		UserStatus=enable?ConstantValuesKt.PART_TIME_SALE_USER_STATUS_VALID:ConstantValuesKt.PART_TIME_SALE_USER_STATUS_INVALID;
	}
}
