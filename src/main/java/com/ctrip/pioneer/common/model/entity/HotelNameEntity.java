/*
 * Serializable hotel ID and name pair. The name is passed through UrlUtils.decode on read and can
 * be rendered as HTML, and two instances are equal when both ID and name match.
 */
package com.ctrip.pioneer.common.model.entity;

import android.text.Html;
import android.text.Spanned;

import com.android.common.utils.HashCodeHelper;
import com.android.common.utils.StringUtils;
import com.android.common.utils.UrlUtils;

import java.io.Serializable;

public class HotelNameEntity implements Serializable
{

	private static final long	serialVersionUID	= 4140445600747485068L;

	/**
	 * 酒店ID
	 */
	public long                 HotelID;

	/**
	 * 酒店名称
	 */
	public String				HotelName;


	public String decodeHotelName()
	{
		// Decodes on every call without caching, so HotelName keeps whatever form it was stored
		// in.
		return UrlUtils.decode(HotelName);
	}

	public Spanned getHotelNameSpanned()
	{
		// Html.fromHtml parses the decoded name, so any tags in it become styled text spans.
		return Html.fromHtml(decodeHotelName());
	}

	public boolean equals(Object o)
	{
		boolean result = false;
		if (o != null)
		{
			// An object of another class falls back to identity through super.equals; same-class
			// objects need equal names and equal IDs.
			if (getClass() != o.getClass())
				result = super.equals(o);
			else
				result = StringUtils.isEquals(HotelName, ((HotelNameEntity) o).HotelName)
						&& HotelID == ((HotelNameEntity) o).HotelID;
		}
		return result;
	}

	public int hashCode()
	{
		// Hashes the same two fields that equals compares, so equal objects get equal hash codes.
		return HashCodeHelper.getInstance().appendLong(HotelID).appendObj(HotelName).hashCode();
	}
	

	@Override
	public String toString()
	{
		return "HotelID: " + HotelID + "  HotelName: " + HotelName;
	}
	

}
