/*
 * Serializable time-stamped trade amount whose getter replaces a missing amount with a stored
 * zero.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class TradeAmountEntity implements Serializable
{

	private static final long	serialVersionUID	= -5232900659700806939L;

	/**
	 * 日期（yyyyMMddHHmm分钟粒度）
	 */
	public String				DateTime;

	/**
	 * 交易金额
	 */
	public BigDecimal			TradeAmount;
	
	public BigDecimal getTradeAmount()
    {
		// Writes the zero back, so the field is non-null after the first read.
		return TradeAmount == null ? (TradeAmount = new BigDecimal("0")) : TradeAmount;
    }
}
