/*
 * Serializable order record with a number, two string dates, a room-night count and a BigDecimal
 * amount; it carries data only.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 活动管理-我的奖励-账单明细-预估佣金订单详情
 */
public class MyListCommissionOrdersDetailEntity implements Serializable
{
	private static final long	serialVersionUID	= -3514188894589179853L;

	/**
	 * 订单编号
	 */
	public String				OrderNo;

	/**
	 * 预订日期,yyyy/MM/dd
	 */
	public String				 OrderDate;

	/**
	 * 间夜数
	 */
	public int					RoomCount;

	/**
	 * 订单金额
	 */
	public BigDecimal			OrderAmount;

	/**
	 * 订单成功日期(离店日期),yyyy/MM/dd
	 */
	public String				 SuccessDate;

}
