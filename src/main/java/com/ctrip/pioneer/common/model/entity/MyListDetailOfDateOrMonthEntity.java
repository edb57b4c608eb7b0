/*
 * Serializable row of order, claim and new-user counts keyed by a source string; it has no
 * methods.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

public class MyListDetailOfDateOrMonthEntity implements Serializable
{
	private static final long	serialVersionUID	= -7659308436654165568L;

	/**
	 * 渠道
	 */
	public String				Source;

	/**
	 * 订单数
	 */
	public int					OrderCount;

	/**
	 * 成功认领数(成功认领的订单数)
	 */
	public int					ClaimCount;

	/**
	 * 拉新数(拉新到商家的用户数)
	 */
	public int					LXUserCount;
	

}
