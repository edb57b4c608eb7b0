/*
 * Reads package details through PackageManager: classifies a package as a user, system or
 * updated-system app from its ApplicationInfo flags, and fetches the caller's version name and
 * code, label and manifest meta-data. Lookups catch any exception, log it and fall back to a
 * default such as UNKNOWN_APP, false, an empty string, -1 or null.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageManagerUtils {
	public static final int UNKNOWN_APP=0; 
	public static final int USER_APP=1; 
	public static final int SYSTEM_APP=2; 
	public static final int SYSTEM_UPDATE_APP=4; 
	
	/**
	 * Returns one of USER_APP, SYSTEM_APP or SYSTEM_UPDATE_APP. Returns UNKNOWN_APP when the
	 * package is not installed or the lookup fails.
	 */
	public static int checkAppType(Context context, String pname) {
		int ret;
		try{
			PackageManager pMgt=context.getPackageManager();
			PackageInfo pInfo=pMgt.getPackageInfo(pname,0);
			// The update flag is tested first because an updated system app can carry both flags;
			// checking FLAG_SYSTEM first would report it as SYSTEM_APP.
			if( isSystemUpdateApp(pInfo)){
				ret=SYSTEM_UPDATE_APP;
			}else if(isSystemApp(pInfo)){
				ret=SYSTEM_APP;
			}else{
				ret=USER_APP;
			}
		}catch(Exception e){
			ret=UNKNOWN_APP;
			LogUtils.e(e.toString(),e);
		}
		return ret;
	}

	public static boolean isSystemApp(PackageInfo pInfo){
		return (pInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)!=0;
	}

	public static boolean isSystemUpdateApp(PackageInfo pInfo){
		return (pInfo.applicationInfo.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!=0;
	}

	public static boolean isUserApp(PackageInfo pInfo){
		return !(isSystemApp(pInfo)||isSystemUpdateApp(pInfo));
	}

	/**
	 * Checks the calling app itself; false comes back both for system apps and when the lookup
	 * fails, so false alone does not tell them apart.
	 */
	public static boolean isUserApp(Context context){
		PackageInfo pInfo;
		boolean ret=false;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			ret=isUserApp(pInfo);
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return ret;		
	}
	
	public static String getLocalVersionName(Context context){
		String versionName="";
		if(null==context){
			return versionName;
		}
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName=pInfo.versionName;
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return versionName;
	}
	
	public static int getLocalVersionCode(Context context){
		int versionCode=-1;
		if(null==context){
			return versionCode;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode=info.versionCode;
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return versionCode;
	}
	
	public static String getAppName(Context context){
		String appName="";
		if(null==context){
			return appName;
		}
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// loadLabel resolves the application label from resources, falling back to the package
			// name when no label is set.
			appName = pInfo.applicationInfo.loadLabel(
					context.getPackageManager()).toString();
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return appName;
	}

	public static String getMetaData(Context context,String name){
		try{
			ApplicationInfo info=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// With no meta-data entries the bundle is null and this throws, which the catch turns
			// into null, the same result as a missing key.
			return info.metaData.getString(name);
		}catch(Exception e){
			LogUtils.e(e.toString(), e);
		}
		return null;
	}
	
}
