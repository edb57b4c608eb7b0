/*
 * Switches resource language by setting the locale on the application's Configuration and pushing
 * it back with the current display metrics.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageUtils {

	public static void switchLanguage(Context context,Locale locale) {
		Configuration cfg=context.getApplicationContext().getResources().getConfiguration();
		cfg.locale=locale;
		context.getResources().updateConfiguration(cfg, context.getApplicationContext().getResources().getDisplayMetrics());  
	}
}
