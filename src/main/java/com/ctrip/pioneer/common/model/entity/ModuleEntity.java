/*
 * Serializable module code and name whose equals and hashCode rest only on ModuleCode, so two
 * modules with one code but different names are equal.
 */
package com.ctrip.pioneer.common.model.entity;

import com.android.common.utils.HashCodeHelper;
import com.android.common.utils.StringUtils;

import java.io.Serializable;

public class ModuleEntity implements Serializable
{
	private static final long	serialVersionUID	= 7979128535241925937L;
	/**
	 * 模块code
	 */
	public String				ModuleCode;
	/**
	 * 模块名
	 */
	public String				ModuleName;

	public boolean equals(Object o)
	{
		boolean result = false;
		if (o == null)
			return result;

		if (this.getClass() != o.getClass())
		{
			result = super.equals(o);
		}
		else
		{
			// ModuleName is ignored here, which matches hashCode below.
			result = StringUtils.isEquals(ModuleCode, ((ModuleEntity) o).ModuleCode);
		}

		return result;
	}

	public int hashCode()
	{
		return HashCodeHelper.getInstance().appendObj(ModuleCode).hashCode();
	}

	/**
	 * Sets the code on this instance and returns it for chaining rather than building a new
	 * object, as in new ModuleEntity().create(code).
	 */
	public ModuleEntity create(String moduleCode)
	{
		ModuleCode = moduleCode;
		return this;
	}

}
