/*
 * Serializable pair of a work type code and its description, with no methods.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

public class WorkTypeEntity implements Serializable
{
	private static final long	serialVersionUID	= -64066097525620278L;
	/**
	 * 工作类型
	 */
	public int WorkType;
	
	/**
	 * 工作类型描述
	 */
	public String WorkTypeName;

}
