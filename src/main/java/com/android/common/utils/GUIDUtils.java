/*
 * Generates random UUID strings from UUID.randomUUID, optionally stripping hyphens and changing
 * letter case; guid gives the standard 36-character hyphenated form.
 */
package com.android.common.utils;

import java.util.UUID;

public class GUIDUtils {

	  public static String guid(){
		  return uuid(false,false);
	  }
	
	  /**
	   * Each call draws a fresh random UUID, so repeated calls give different strings.
	   */
	  public static String uuid(boolean removeHyphen,boolean toUpperCase){
		  UUID uuid=UUID.randomUUID();
		  if(null==uuid){
			  return "";
		  }
		  String id=uuid.toString();
		  if(null==id||0==id.length()){
			  return id;
		  }
		  // A true removeHyphen removes the four hyphens, leaving 32 hex characters.
		  if(removeHyphen){
			  id=id.replaceAll("-", "");
		  }
		  if(toUpperCase){
			  id=id.toUpperCase();
		  }
		  return id;
	}
	  
	  /**
	   * Mirrors uuid but applies lower case instead of upper case when its second flag is true.
	   */
	  public static String uuid2(boolean removeHyphen,boolean toLowerCase){
		  UUID uuid=UUID.randomUUID();
		  if(null==uuid){
			  return "";
		  }
		  String id=uuid.toString();
		  if(null==id||0==id.length()){
			  return id;
		  }
		  if(removeHyphen){
			  id=id.replaceAll("-", "");
		  }
		  if(toLowerCase){
			  id=id.toLowerCase();
		  }
		  return id;
	}
}
