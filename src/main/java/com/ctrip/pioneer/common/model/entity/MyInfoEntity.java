/*
 * Serializable snapshot of a sales person's profile: identifiers, contact details, organisation,
 * payout account and contract type fields. The response constructor copies each value from a
 * MyInfoResponse field of the same name. The no-argument constructor delegates with null, which
 * leaves every field at its default.
 */
package com.ctrip.pioneer.common.model.entity;

import com.ctrip.pioneer.common.model.response.MyInfoResponse;

import java.io.Serializable;

public class MyInfoEntity implements Serializable
{

	private static final long	serialVersionUID	= 671680980112866146L;

	/**
	 * 销售编号
	 */
	public String				SID;

	/**
	 * 分销联盟ID
	 */
	public String				AID;

	/**
	 * 销售工号
	 */
	public String				SaleNo;

	/**
	 * 微信公众号的分销联盟ID
	 */
	public String				WechatAID;

	/**
	 * 微信公众号的销售编号
	 */
	public String				WechatSID;

	/**
	 * 销售姓名
	 */
	public String				SaleName;

	/**
	 * 手机号
	 */
	public String				MobilePhone;

	/**
	 * 注册日期,yyyy-MM-dd
	 */
	public String	RegisterDate;

	/**
	 * 所属城市名称
	 */
	public String				CityName;

	/**
	 * 所属渠道组名
	 */
	public String				GroupName;

	/**
	 * 所属渠道商名
	 */
	public String				CompanyName;

	public String				AccountName;

	public String				AccountCardNo;

	public String				AccountBank;

	/**
	 * Numeric bank city code; AccountBankCityName carries the matching display text.
	 */
	public int			     AccountBankCity;

	public String				AccountBankCityName;

	public String				AliPayNo;

	public String				HotelName;

	public String				RoleName;

	public String				IDCardNo;

	public String				AccountanterPhone;

	/**
	 * Two contract type codes, each copied together with its own display name field below.
	 */
	public int				ContractType;

	public int					ContractType2;

	public String				ContractTypeName;

	public String				ContractType2Name;

	public MyInfoEntity()
	{
		// Passing null skips all copying, so strings stay null and ints stay 0.
		this(null);
	}

	public MyInfoEntity(MyInfoResponse myInfoRsp)
	{
		// A null response yields an empty entity instead of an exception.
		if (myInfoRsp != null)
		{
			// Each field takes the response value of the same name, so a new field is filled only
			// if it is also copied here.
			SID = myInfoRsp.SID;
			AID = myInfoRsp.AID;
			SaleNo = myInfoRsp.SaleNo;
			WechatAID = myInfoRsp.WechatAID;
			WechatSID = myInfoRsp.WechatSID;
			SaleName = myInfoRsp.SaleName;
			MobilePhone = myInfoRsp.MobilePhone;
			RegisterDate = myInfoRsp.RegisterDate;
			CityName = myInfoRsp.CityName;
			GroupName = myInfoRsp.GroupName;
			CompanyName = myInfoRsp.CompanyName;
			AccountName = myInfoRsp.AccountName;
			AccountCardNo = myInfoRsp.AccountCardNo;
			AccountBank = myInfoRsp.AccountBank;
			AccountBankCity = myInfoRsp.AccountBankCity;
			AccountBankCityName = myInfoRsp.AccountBankCityName;
			AliPayNo = myInfoRsp.AliPayNo;
			HotelName = myInfoRsp.HotelName;
			RoleName = myInfoRsp.RoleName;
			IDCardNo = myInfoRsp.IDCardNo;
			AccountanterPhone = myInfoRsp.AccountanterPhone;
			ContractType = myInfoRsp.ContractType;
			ContractType2 = myInfoRsp.ContractType2;
			ContractTypeName = myInfoRsp.ContractTypeName;
			ContractType2Name = myInfoRsp.ContractType2Name;
		}
	}

}
