/*
 * Serializable commission group that exposes its child rows through the ExGroup interface and
 * keeps group totals beside the children list.
 */
package com.ctrip.pioneer.common.model.entity;

import com.ctrip.pioneer.common.app.ExGroup;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyListByMemberCommissionDetailEntity implements
		ExGroup<MyListByMemberCommissionChildDetailEntity>, Serializable
{

	private static final long	serialVersionUID	= -7099852730163220716L;

	/**
	 * 分组名称
	 */
	public String				GroupName;

	public String				sid;

	/**
	 * 佣金
	 */
	public BigDecimal			CommissionAmount;

	/**
	 * 订单数
	 */
	public int					OrderCount;

	/**
	 * 子节点
	 */
	public List<MyListByMemberCommissionChildDetailEntity> Childs;

	@Override
    public List<MyListByMemberCommissionChildDetailEntity> getChildren()
    {
		// Creates and keeps an empty list when Childs is null, so getChildren never returns null
		// and additions through it persist.
		if (Childs == null)
			Childs = new ArrayList<MyListByMemberCommissionChildDetailEntity>();
		return Childs;
    }

}
