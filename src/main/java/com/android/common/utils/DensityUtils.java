/*
 * Passes both arguments unchanged to UnitConverterUtils.dip2px and returns its result as is.
 */
package com.android.common.utils;

import android.content.Context;

/**
 * Same conversion as UnitConverterUtils.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dipValue) {
        return UnitConverterUtils.dip2px(context, dipValue);
    }
}
