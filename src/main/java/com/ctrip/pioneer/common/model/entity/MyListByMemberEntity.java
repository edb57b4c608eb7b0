/*
 * Serializable per-group statistics. The name and children are private and reached through setters
 * and null-safe getters, while the counts are public fields.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyListByMemberEntity implements Serializable
{

	private static final long	serialVersionUID	= -2823149638080832178L;
	
	/**
	 * 分组名称
	 */
	private String GroupName;
	
	/**
	 * 订单数
	 */
	public int                 OrderCount;
	
	/**
	 * 成功认领数
	 */
	public int                 ClaimCount;
	
	/**
	 * 拉新数
	 */
	public int                 LXUserCount;
	
	/**
	 * 子节点
	 */
	private List<MyListByMemberChildEntity> Childs;
	
	public void setGroupName(String groupName)
	{
		GroupName = groupName;
	}

	public void setChilds(List<MyListByMemberChildEntity> childs)
	{
		Childs = childs;
	}

	public String getGroupName()
	{
		// A null name is replaced by "" and stored, so callers can use string methods without
		// checks.
		return GroupName == null ? (GroupName = "") : GroupName;
	}

	public List<MyListByMemberChildEntity> getChilds()
	{
		// The lazily created list is stored, so adding to the returned list changes this group's
		// children.
		return Childs == null ? (Childs = new ArrayList<MyListByMemberChildEntity>()) : Childs;
	}

}
