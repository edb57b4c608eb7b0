/*
 * Moves a Gallery one item forward or back by reflectively calling its own moveNext or
 * movePrevious method and returning that method's boolean result; a null or empty gallery gives
 * false.
 */
package com.android.common.utils;

import android.widget.Gallery;

import java.lang.reflect.Method;

public class GalleryUtils {

	public static boolean galleryMoveNext(Gallery gallery){
		boolean ret=false;
		if(null!=gallery&&0<gallery.getCount()){
			
			Class<Gallery> cls=Gallery.class;
			Method m=null;
			try{
				m=cls.getDeclaredMethod("moveNext");
				// Lets invoke run the method whatever its access level; any reflection failure is
				// logged and the result stays false.
				m.setAccessible(true);
				Boolean value=(Boolean) m.invoke(gallery);
				ret=value.booleanValue();
			}catch(Exception e){
				LogUtils.e(e.toString(), e);
			}
		}
		return ret;
	}

	public static boolean galleryMovePrevious(Gallery gallery) {
		boolean ret = false;
		if (null != gallery && 0 < gallery.getCount()) {
			Class<Gallery> cls = Gallery.class;
			Method m = null;
			try {
				m = cls.getDeclaredMethod("movePrevious");
				m.setAccessible(true);
				Boolean value = (Boolean) m.invoke(gallery);
				ret = value.booleanValue();
			} catch (Exception e) {
				LogUtils.e(e.toString(), e);
			}
		}
		return ret;
	}
	
}
