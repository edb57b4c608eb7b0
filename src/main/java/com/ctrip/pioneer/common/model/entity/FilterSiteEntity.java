/*
 * Serializable holder pairing a name with a list of FilterGroupEntity modules, read through a
 * null-safe getter.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterSiteEntity implements Serializable
{
	private static final long	serialVersionUID	= 9140584989468416032L;
	/**
	 * 省分组名
	 */
	public String				Name;
	/**
	 * 分组下的模块列表
	 */
	public List<FilterGroupEntity> GroupList;

	public List<FilterGroupEntity> getGroupList()
	{
		// Stores a new empty list in the field itself, so items added through the returned list
		// stay on this object.
		if (GroupList == null)
			GroupList = new ArrayList<FilterGroupEntity>();
		return GroupList;
	}
}
