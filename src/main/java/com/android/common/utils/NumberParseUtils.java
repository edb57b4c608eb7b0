/*
 * Parses strings to int, long, float, double or boolean, logging the input and returning a default
 * (0 or false unless one is given) when parsing throws.
 */
package com.android.common.utils;

public class NumberParseUtils {

	public static int parseInt(String s){
		return parseInt(s, 0);
	}
	
	/**
	 * Example: "42" gives 42, while "4.2", "" or null is logged and returns defValue; the default
	 * is overwritten only when parsing succeeds.
	 */
	public static int parseInt(String s,int defValue){
		try{
			defValue=Integer.parseInt(s);
		}catch(Exception e){
			LogUtils.e("s:"+s);
		}
		return defValue;
	}
	
	public static long parseLong(String s){
		return parseLong(s, 0);
	}
	public static long parseLong(String s,long defValue){
		try{
			defValue=Long.parseLong(s);
		}catch(Exception e){
			LogUtils.e("s:"+s);
		}
		return defValue;
	}
	
	public static float parseFloat(String s){
		return parseFloat(s, 0);
	}
	
	public static float parseFloat(String s,float defValue){
		try{
			defValue=Float.parseFloat(s);
		}catch(Exception e){
			LogUtils.e("s:"+s);
		}
		return defValue;
	}
	
	public static double parseDouble(String s){
		return parseDouble(s, 0);
	}
	
	public static double parseDouble(String s,double defValue){
		try{
			defValue=Double.parseDouble(s);
		}catch(Exception e){
			LogUtils.e("s:"+s);
		}
		return defValue;
	}
	
	public static boolean parseBoolean(String s){
		return parseBoolean(s, false);
	}
	
	/**
	 * Boolean.parseBoolean returns true only for "true" in any letter case; null or any other text
	 * gives false.
	 */
	public static boolean parseBoolean(String s,boolean defValue){
		try{
			defValue=Boolean.parseBoolean(s);
		}catch(Exception e){
			LogUtils.e("s:"+s);
		}
		return defValue;
	}
}
