/*
 * Serializable row of commission summary values for one period, with every amount held as a string
 * in the generic Col1 to Col4 fields.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

public class MyListCommissionDetailEntity implements Serializable
{
	private static final long	serialVersionUID	= 6011721980106427970L;
	/**
	 * 账号期间
	 */
	public String			 Period;

	/**
	 * 累计佣金
	 */
	public String			 Col1;

	/**
	 * 历史结算累计佣金
	 */
	public String				Col2;

	/**
	 * 已提现金额
	 */
	public String				Col3;

	/**
	 * 账号余额
	 */
	public String				Col4;

}
