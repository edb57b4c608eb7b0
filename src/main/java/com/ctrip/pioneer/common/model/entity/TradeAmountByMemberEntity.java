/*
 * Serializable trade-amount group that exposes its children to ExGroup through getChilds, with
 * null-safe defaults for both the list and the amount.
 */
package com.ctrip.pioneer.common.model.entity;

import com.ctrip.pioneer.common.app.ExGroup;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TradeAmountByMemberEntity implements
		ExGroup<TradeAmountByMemberChildEntity>, Serializable
{
	private static final long	serialVersionUID	= 4412452592341243140L;

	/**
	 * 销售组名
	 */
	public String				GroupName;
	
	/**
	 * 交易金额
	 */
	public BigDecimal			TradeAmount;
	
	public List<TradeAmountByMemberChildEntity> Childs;

	public List<TradeAmountByMemberChildEntity> getChilds()
	{
		// Stores the lazily created empty list, so getChildren and getChilds share one instance
		// and additions persist.
		return Childs == null ? (Childs = new ArrayList<TradeAmountByMemberChildEntity>()) : Childs;
	}

	@Override
    public List<TradeAmountByMemberChildEntity> getChildren()
    {
	    return getChilds();
    }

	public BigDecimal getTradeAmount()
    {
		// A null total becomes a stored zero, so callers doing arithmetic need no null check.
		return TradeAmount == null ? (TradeAmount = new BigDecimal("0")) : TradeAmount;
    }

}
