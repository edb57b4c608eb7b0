/*
 * Serializable child row of trade amounts. Its getter defaults a missing amount to zero, and
 * isNeedDetail decides whether a detail link applies.
 */
package com.ctrip.pioneer.common.model.entity;

import com.android.common.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class TradeAmountByMemberChildEntity implements Serializable
{

	private static final long	serialVersionUID	= -8505024682895726486L;

	/**
	 * 分组名称
	 */
	public String				ChildName;

	/**
	 * 交易金额
	 */
	public BigDecimal			TradeAmount;

	/**
	 * 查看明细关联ID
	 */
	public String				SubId;

	/**
	 * 是否查看明细
	 */
	public String				IsNeedDetail;

	public BigDecimal getTradeAmount()
    {
		// Stores a zero in the field on null, so later reads return that same instance.
		return TradeAmount == null ? (TradeAmount = new BigDecimal("0")) : TradeAmount;
    }

	public boolean isNeedDetail()
	{
		// A blank or whitespace-only SubId or flag fails; otherwise the flag must be "1" or
		// "true", ignoring case.
		return !StringUtils.isNullOrWhiteSpace(SubId) && !StringUtils.isNullOrWhiteSpace(IsNeedDetail) && ("1".equals(IsNeedDetail) || "true".equalsIgnoreCase(IsNeedDetail));
	}

}
