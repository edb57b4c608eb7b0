/*
 * Shortcuts resolve strings, drawables and colors through the application context. The Ex string
 * variants pass an empty default and changeNull to return a non-null String, while the OrNullEx
 * variants pass null and may return null.
 */
package com.android.common.utils

import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import com.ctrip.pioneer.common.app.AppApplication

fun getStringEx(@StringRes resId: Int): String = StringUtils.changeNull(ResourcesUtils.getString(AppApplication.mContext, resId, ""))

fun getStringEx(@StringRes resId: Int, vararg formatArgs: Any): String = StringUtils.changeNull(ResourcesUtils.getString(AppApplication.mContext, resId, "", *formatArgs))

fun getStringOrNullEx(@StringRes resId: Int): String? = ResourcesUtils.getString(AppApplication.mContext, resId, null)

fun getStringOrNullEx(@StringRes resId: Int, vararg formatArgs: Any): String? = ResourcesUtils.getString(AppApplication.mContext, resId, null, *formatArgs)

fun getDrawableEx(@DrawableRes id: Int): Drawable? = ResourcesUtils.getDrawable(AppApplication.mContext, id)

/**
 * The color is resolved against the application context, so an activity's theme does not apply.
 */
fun getColorEx(@ColorRes id: Int): Int = ContextCompat.getColor(AppApplication.mContext, id)
