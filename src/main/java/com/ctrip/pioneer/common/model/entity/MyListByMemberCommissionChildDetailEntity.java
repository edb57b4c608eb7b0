/*
 * Serializable child row of a commission breakdown: a name, sid, commission amount and order
 * count, with no methods.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class MyListByMemberCommissionChildDetailEntity implements
		Serializable
{

	private static final long	serialVersionUID	= 8437341962753055257L;

	/**
	 * 所带人名称
	 */
	public String				ChildName;

	public String				sid;

	/**
	 * 佣金
	 */
	public BigDecimal			CommissionAmount;

	/**
	 * 订单数
	 */
	public int					OrderCount;

}
