/*
 * Serializable holder pairing a region name with its list of FilterProvinceEntity groups, read
 * through a null-safe getter.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterSmallAreaEntity implements Serializable
{
	private static final long	 serialVersionUID	= 183437430975304422L;
	/** 大区名称 */
	public String				Name;
	/** 省分组列表 */
	public List<FilterProvinceEntity> ProList;

	public List<FilterProvinceEntity> getProList()
	{
		// A null list is replaced by an empty one kept in the field, so items added to the
		// returned list stay attached.
		if (ProList == null)
			ProList = new ArrayList<FilterProvinceEntity>();
		return ProList;
	}
}
