/*
 * Static helpers built on the application context held in BaseApp.AppContext. They read manifest
 * metadata and package version data, report device model and OS release, install an APK file,
 * clear app data and cache, hide the soft keyboard and end the process. The package lookups catch
 * their own exceptions and return fallbacks: an empty string or zero.
 */
package com.lannorix.customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lannorix.customer.base.BaseApp;
import com.lannorix.customer.data.DoctorData;
import com.lannorix.customer.data.NotesData;
import com.lannorix.customer.data.SurveyFormData;
import com.lannorix.customer.data.SystemNewsData;
import com.lannorix.customer.data.TemplateRecordData;

import java.io.File;

public class AppUtils {

	/**
	 * 获取已配置的渠道MetaData
	 * @return  正常为变量名定义内容，否则为int 值
	 */
	public static String getMedaData(String key) {
		ApplicationInfo appInfo = null;
		// The result stays empty if the lookup throws. The fallback below then fails on a null
		// appInfo and is caught too.
		String channer_name = "";
		try {
			// 渠道类型
			appInfo = BaseApp.AppContext.getPackageManager().getApplicationInfo(
					BaseApp.AppContext.getPackageName(), PackageManager.GET_META_DATA);

			channer_name = appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A numeric manifest value is stored as an Integer, so getString returns null for it.
		// getInt then turns it into text, for example 42 becomes "42". A missing key gives "0".
		if (channer_name == null || "".equals(channer_name)) {
			try {
				channer_name = appInfo.metaData.getInt(key) + "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return channer_name;
	}

	/**
	 * 功能描述 :获取应用的versionCode
	 * 
	 * @return int
	 */
	public static int getAppVersionCode() {
		int versionCode = 0;
		try {
			// getMyPackageName returns an empty string on failure. That lookup then throws
			// NameNotFoundException, and the result stays 0.
			versionCode = BaseApp.AppContext.getPackageManager().getPackageInfo(
					getMyPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}


	/**
	 * 功能描述 :获取客户端型号
	 * 
	 * @return String
	 */
	public static String getClientModel() {
		return Build.MODEL;
	}

	/**
	 * 功能描述 :获取操作系统的版本号
	 * 
	 * @return String
	 */
	public static String getOSVersionCode() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 功能描述 :获取应用的versionName
	 * 
	 * @return String
	 */
	public static String getAppVersionName() {
		String versionName = "";
		try {
			versionName = BaseApp.AppContext.getPackageManager().
					getPackageInfo(getMyPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}



	/**
	 * 功能描述 :获取本应用的包名
	 * 
	 * @return String
	 */
	public static String getMyPackageName() {
		String result = "";
		try {
			// The exception is swallowed without logging, so callers only ever see an empty
			// result.
			result = BaseApp.AppContext.getPackageManager().getPackageInfo(BaseApp.AppContext.getPackageName(),
					0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}
	

	/**
	 * 功能描述 :退出应用程序
	 * 
	 * @return void
	 */
	public static void ExitApp() {
		// Ends the process right away. No activity lifecycle callbacks run first.
		System.exit(0);
	}



	/***
	 * 安装应用
	 *
	 * @param apkPath
	 * @return boolean
	 */
	public static boolean installAPK(String apkPath) {
		boolean result = false;
		// fileIsExist needs a regular file, so a directory path or null returns false and nothing
		// is started.
		if (FileUtil.fileIsExist(apkPath) && null != BaseApp.AppContext) {
			Intent installIntent = new Intent();
			// The flag is needed because the intent is started from the application context, not
			// from an activity.
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setAction(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			BaseApp.AppContext.startActivity(installIntent);
			// True means only that the installer was launched, not that the install finished.
			result = true;
		}
		return result;
	}
	

	/**
	 * 
	 * 清除所有数据
	 */
	public static void clearAllData() {
		DoctorData.clearData();
		NotesData.clearData();
		SurveyFormData.clearData();
		TemplateRecordData.clearData();
		SystemNewsData.clearData();
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		// With no focused view there is no window token to close the keyboard against, so the call
		// does nothing.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 清除应用缓存目录
	 */
	public static void clearAppCache() {
		DataCleanManager.cleanCustomCache(BaseApp.AppContext,
				BaseApp.AppContext.getCacheDir().getPath());
	}

}
