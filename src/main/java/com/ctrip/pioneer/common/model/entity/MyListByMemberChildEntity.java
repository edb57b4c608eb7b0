/*
 * Serializable per-child statistics row holding counts and a link ID. Getters substitute empty
 * strings for nulls, and two checks decide whether detail and coupon links apply.
 */
package com.ctrip.pioneer.common.model.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class MyListByMemberChildEntity implements Serializable
{

	private static final long	serialVersionUID	= -5900637310589058260L;

	/**
	 * 分组名称
	 */
	private String				ChildName;

	/**
	 * 订单数
	 */
	public int					OrderCount;

	/**
	 * 成功认领数
	 */
	public int					ClaimCount;

	/**
	 * 拉新数
	 */
	public int					LXUserCount;

	/**
	 * 关联ID
	 */
	public String				SubId;

	/**
	 * 是否查看明细
	 */
	public String				IsNeedDetail;

	/**
	 * 是否需要显示查看奖券
	 */
	public boolean              NeedShowCoupon;

	public void setChildName(String childName)
	{
		ChildName = childName;
	}

	public String getChildName()
	{
		// Writes the empty string back into the field, so later reads also see "".
		return ChildName == null ? (ChildName = "") : ChildName;
	}

	public String getSubId()
	{
		return SubId == null ? (SubId = "") : SubId;
	}

	/**
	 * 判断是否查看明细
	 */
	public boolean isNeedDetail()
	{
		// True only when SubId is non-empty and IsNeedDetail is "1" or "true" in any case; for
		// example "TRUE" passes and "yes" does not.
		return !TextUtils.isEmpty(SubId)
				&& !TextUtils.isEmpty(IsNeedDetail)
				&& ("1".equals(IsNeedDetail) || "true".equalsIgnoreCase(IsNeedDetail));
	}

	/**
	 * 是否需要显示查看奖券（有可能后台字段有值，但是没有子ID）
	 */
	public boolean needShowCoupon()
	{
		// TextUtils.isEmpty treats a null SubId as empty, so the raw flag alone never enables the
		// coupon link.
		return NeedShowCoupon && !TextUtils.isEmpty(SubId);
	}

}
