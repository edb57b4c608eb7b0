/*
 * Flat profile response made only of public fields, with no behavior of its own. The fields cover
 * identity, contact, company, role, and bank or payout account details.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;

public class MyInfoResponse extends ApiResponse {

    public String AID;
    public String AccountBank;
    public int AccountBankCity;
    public String AccountBankCityName;
    public String AccountCardNo;
    public String AccountName;
    public String AccountanterPhone;
    public String AliPayNo;
    public String CityName;
    public String CompanyName;
    /**
     * Each contract type arrives as an integer code paired with a display name field, and
     * ContractType2 follows the same pattern.
     */
    public int ContractType;
    public String ContractTypeName;
    public int ContractType2;
    public String ContractType2Name;
    public String GroupName;
    public String HotelName;
    public String IDCardNo;
    public String MobilePhone;
    public String RegisterDate;
    public String RoleName;
    public String SID;
    public String SaleName;
    public String SaleNo;
    public String WechatAID;
    public String WechatSID;

}
