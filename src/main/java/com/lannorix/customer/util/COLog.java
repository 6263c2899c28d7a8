/*
 * Debug logging helpers. Each one writes to Log only when the isDebug field is true and
 * ConfigUtil.isPrintLog reports the string resource set to "1".
 */
package com.lannorix.customer.util;

import android.util.Log;

public class COLog {

	private static boolean isDebug = true; 

	public static void e(String TAG,String msg){ 
        // The TAG parameter hides the class constant here. The one-argument overloads fall back to
        // the tag "COLog".
        if (isDebug && ConfigUtil.isPrintLog())  Log.e(TAG, msg); 
    } 
  
    public static void e(String msg){ 
        if (isDebug && ConfigUtil.isPrintLog())  Log.e(TAG, msg); 
    } 
  
    public static void d(String TAG,String msg){ 
        if (isDebug && ConfigUtil.isPrintLog())  Log.d(TAG, msg); 
    } 
  
    public static void d(String msg){ 
        if (isDebug && ConfigUtil.isPrintLog())  Log.d(TAG, msg); 
    } 
  
    public static void i(String TAG,String msg){ 
        if (isDebug && ConfigUtil.isPrintLog())  Log.i(TAG, msg); 
    } 
  
    public static void i(String msg){ 
        if (isDebug && ConfigUtil.isPrintLog()) Log.i(TAG, msg); 
    } 
	 
	 public static final String TAG = "COLog"; 
}
