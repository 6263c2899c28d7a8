/*
 * Reads and writes string values in SharedPreferences opened in private mode. The methods that
 * take a Context and file name work on any named file. The App variants always use the file named
 * by the app_name string resource through BaseApp.AppContext, so that context must be set first.
 * Writes and clears use commit, which saves synchronously on the calling thread, and SpfEnum
 * supplies key names.
 */
package com.lannorix.customer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseApp;

/**
 * SPF数据存储工具类
 */
public class SpfUtil {
	
	/**
	 * 获取String
	 */
	public static String getString(Context context,String fileName,String key){
		SharedPreferences sharedPreferences=context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Returns null when the key was never stored.
		String str =sharedPreferences.getString(key, null);
        return str;
	}
	
	public static String getAppString(String key){
		SharedPreferences sharedPreferences= BaseApp.AppContext.getSharedPreferences(ValueUtil.getString(R.string.app_name), Context.MODE_PRIVATE);
		// Unlike getString, a missing key yields an empty string, and any value ValueUtil treats
		// as empty is also normalized to an empty string.
		String str =sharedPreferences.getString(key, "");
        if(ValueUtil.isEmpty(str)){
        	str="";
        }
		return str;
	}
	
	/**
	 * 清除信息
	 */
	public static void clearString(Context context,String fileName){
		SharedPreferences sharedPreferences=context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Removes every key in that file, not just one.
		sharedPreferences.edit().clear().commit();
	}
	
	public static void putString(Context context, String fileName, String key, String value){
		SharedPreferences sharedPreferences=context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static void putAppString(String key,String value){
		SharedPreferences sharedPreferences=BaseApp.AppContext.getSharedPreferences(ValueUtil.getString(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public enum SpfEnum{
		isHasDoctor("isHasDoctor"),
		refelsh("refelsh"),
		hintRead("hintRead"),
		lastUpdate("lastUpdate"),;
		private final String key;
		private SpfEnum(String key){
			this.key=key;
		}
		public String getKey(){
			return key;
		}
	}

}
