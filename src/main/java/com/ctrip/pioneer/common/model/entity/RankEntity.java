/*
 * Serializable ranking row whose getters return non-null values: empty strings for missing names
 * and zero for a missing trade amount.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * （渠道商）渠道排行信息
 */
public class RankEntity implements Serializable
{

	private static final long	serialVersionUID	= 5184326148641108219L;

	/**
	 * 排名
	 */
	public int					Rank;

	/**
	 * 姓名（城市名称）
	 */
	public String				SaleName;

	/**
	 * 城市名称（ISAS城市）
	 */
	public String				CityName;

	/**
	 * 订单数
	 */
	public int				 OrderCount;

	/**
	 * 交易金额
	 */
	public BigDecimal			TradeAmount;

	/**
	 * 拉新数
	 */
	public int  PullNewCount;

	public String getCityName()
	{
		// Stores "" into the field on null, whereas getTradeAmount leaves its field null.
		return CityName == null ? (CityName = "") : CityName;
	}

	public String getSaleName()
	{
		return SaleName == null ? (SaleName = "") : SaleName;
	}

	public BigDecimal getTradeAmount()
	{
		// Returns a new zero with scale 1 on each call and does not store it.
		return TradeAmount == null ? new BigDecimal("0.0") : TradeAmount;
	}

}
