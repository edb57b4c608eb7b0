/*
 * Serializable pair of a recruit channel code and its display name, with no methods.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

public class RecruitFromEntity implements Serializable
{

	private static final long	serialVersionUID	= 2068893738561878496L;
	
	/**
	 * 招募渠道（1：BD 2：SALE 3：员工内部 4：旅行魔方）
	 */
	public int                  RecruitFrom;
	
	/**
	 * 招募渠道名称
	 */
	public String RecruitFromName;

}
