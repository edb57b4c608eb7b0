/*
 * Request fields for updating identity and account details of a part-time sale user. Every field
 * is a String or an Integer, so each one stays null until it is set.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class UpdateParttimeAppSaleUserRequest extends ApiRequest{

	private static final long serialVersionUID = -6822229571091672412L;
	
	public String IDCardNo;
	public String AccountBank;
	public Integer AccountBankCity;
	public String AccountCardNo;
	public String AccountanterPhone;
	public String AliPayNo;
	public String AccountBankCityName;
	public String AccountName;

}
