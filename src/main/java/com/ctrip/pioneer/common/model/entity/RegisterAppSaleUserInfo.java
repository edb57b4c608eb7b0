/*
 * Serializable registration record for a channel seller. It combines identity, city, payout
 * account and account type fields with nested group and merchant entities, and it has no methods.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

/**
 * 渠道商注册信息实体类
 */
public class RegisterAppSaleUserInfo implements Serializable
{
	/**
	 * Java checks this ID on deserialization, so changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long	serialVersionUID	= 695858868455548231L;

	/**
	 * userInfo表的主键
	 */
	public long	                    SaleUserInfoID;
	
	/**
	 * 酒店UID
	 */
	public String				SaleUID;

	/**
	 * 真实姓名
	 */
	public String				SaleName;

	/**
	 * 手机号
	 */
	public String				MobilePhone;

	/**
	 * 城市ID
	 */
	public int					CityID;

	/**
	 * 城市名称
	 */
	public String				CityName;

	/**
	 * 银行卡号
	 */
	public String				AccountCardNo;

	/**
	 * 银行名称
	 */
	public String				AccountBank;

	/**
	 * 银行城市编号
	 */
	public int					AccountBankCity;

	/**
	 * 银行城市名称
	 */
	public String				AccountBankCityName;

	/**
	 * 支付宝账号
	 */
	public String				AliPayNo;

	/**
	 * 账号类型(0:银行卡  1:支付宝)
	 */
	public short		        AccountType;

	/**
	 * 身份证号
	 */
	public String				IDCardNo;

	/**
	 * 注册日期
	 */
	public String				RegisterDate;

	/**
	 * 渠道组信息
	 */
	public ChannelGroupEntity	ChannelGroupInfo;

	/**
	 * 渠道商信息
	 */
	public ChannelMerchantEntity	ChannelMerchantInfo;

}
