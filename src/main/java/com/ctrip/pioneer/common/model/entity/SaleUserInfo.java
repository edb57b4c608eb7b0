/*
 * Serializable channel seller record whose validity is a status code compared against shared
 * constants. setEnable and isValid use the same valid constant, so setEnable(true) reads back as
 * valid. getDisplayName joins the seller and hotel names.
 */
package com.ctrip.pioneer.common.model.entity;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.ConstantValuesKt;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 渠道商实体模型
 */
public class SaleUserInfo implements Serializable
{
	private static final long	serialVersionUID	= -1771404551767684719L;

	/**
	 * 渠道商主键ID(用于删除)
	 */
	public long				SaleUserInfoID;

	/**
	 * 所属渠道组编号
	 */
	public String				SID;

	/**
	 * 渠道商工号
	 */
	public String				SaleNo;

	/**
	 * 真实姓名
	 */
	public String				SaleName;

	/**
	 * 酒店开户AID
	 */
	public String				AID;

	/**
	 * 手机号
	 */
	public String				MobilePhone;

	/**
	 * 账号状态(1=有效；0=无效)
	 */
	public int					UserStatus;

	/**
	 * 酒店ID
	 */
	public int					HotelID;

	/**
	 * 酒店名称
	 */
	public String				HotelName;

	/**
	 * 角色名称
	 */
	public String				RoleName;

	public int					ContractType;

	public int					ContractType2;

	public String				ContractTypeName;

	public String				ContractType2Name;

	/**
	 * 1=有效；0=无效 根据userStatus
	 */
	public boolean isValid()
	{
		// Any UserStatus other than the valid constant, whether the invalid one or an unknown
		// code, counts as not valid.
		return UserStatus == ConstantValuesKt.PART_TIME_SALE_USER_STATUS_VALID;
	}

	/**
	 * 设置是否可用
	 */
	public void setEnable(boolean value)
	{
		UserStatus = value ? ConstantValuesKt.PART_TIME_SALE_USER_STATUS_VALID : ConstantValuesKt.PART_TIME_SALE_USER_STATUS_INVALID;
	}

	public String getDisplayName()
	{
		// A blank SaleName gives ""; a blank HotelName gives just SaleName; otherwise SaleName "A"
		// with HotelName "B" gives "A(B)".
		return StringUtils.isNullOrWhiteSpace(SaleName)
				? ""
				: (StringUtils.isNullOrWhiteSpace(HotelName) ? SaleName
						: (SaleName + "(" + HotelName + ")"));
	}

	@Expose(serialize = false, deserialize = false)
	public boolean	isShowDetails;

}
