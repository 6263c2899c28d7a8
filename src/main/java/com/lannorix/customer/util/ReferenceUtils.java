/*
 * Reads and writes string settings in a private SharedPreferences file named after the app_name
 * resource. It also keeps key-value pairs in a cached copy of the manifest metadata. setString and
 * getStringByKey use the same file name, so their values round-trip. setMetaData stores the copy
 * it changes in metaInfo, and getMetaData reads that copy once it exists. Metadata set this way
 * lives only in memory for the life of the process.
 */
package com.lannorix.customer.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseApp;

public class ReferenceUtils {

	/**
	 * 包信息每次获取都是新的副本，setMetaData写入的值保存在这份副本里
	 */
	private static ApplicationInfo metaInfo = null;


	/**
	 * 获取字符串的值，在获取String类型值时，使用此方法。此方法对空值进行处理，则返回空字符串
	 * 
	 * @param key
	 * 
	 */
	public static String getStringByKey(String key) {
		SharedPreferences preferences = BaseApp.AppContext.getSharedPreferences(
				ValueUtil.getString(R.string.app_name), Activity.MODE_PRIVATE);

		String str = preferences.getString(key, "");
		// Missing keys already default to an empty string. This check also turns any value
		// ValueUtil.isStrEmpty counts as empty into an empty string.
		if (ValueUtil.isStrEmpty(str)) {
			str = "";
		}
		return str;
	}

	
	
	/**
	 * 设置MetaData
	 */
	public static void setMetaData(String key, String value) {
		ApplicationInfo appInfo = null;
		try {
			// A fresh copy is fetched only on the first call. Later calls add to the cached copy,
			// so earlier keys are kept.
			appInfo = metaInfo != null ? metaInfo : BaseApp.AppContext.getPackageManager().getApplicationInfo(
					BaseApp.AppContext.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest with no meta-data entries gives a null Bundle, so one is created before
			// writing.
			if (appInfo.metaData == null) {
				appInfo.metaData = new Bundle();
			}
			appInfo.metaData.putString(key, value);
			metaInfo = appInfo;
		} catch (PackageManager.NameNotFoundException e) {
			COLog.d(e.toString());
		}
	}

	public static String getMetaData(String value) {
		ApplicationInfo appInfo;
		String result = "";
		try {
			appInfo = metaInfo != null ? metaInfo : BaseApp.AppContext.getPackageManager().getApplicationInfo(
					BaseApp.AppContext.getPackageName(), PackageManager.GET_META_DATA);
			// Before any setMetaData call this reads a fresh copy. A key that is not present
			// returns null.
			result = appInfo.metaData.getString(value);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}
	
	
	/**
	 * 设置Sharepreference
	 */
	public static void setString(String key, String content) {
		SharedPreferences preferences = BaseApp.AppContext.getSharedPreferences(
				ValueUtil.getString(R.string.app_name), Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, content);
		// commit writes to disk before returning.
		edit.commit();
	}

}
