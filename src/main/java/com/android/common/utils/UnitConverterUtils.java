package com.android.common.utils;

import android.content.Context;

/**
 * dp/px conversion with the display density of the given context, rounded to the nearest pixel.
 */
public class UnitConverterUtils {

    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }
}
