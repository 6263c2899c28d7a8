package com.lannorix.customer.util;

import android.widget.Toast;

import com.lannorix.customer.base.BaseApp;

public class ToastHelper {
	/**
	 * 弹出内容为资源
	 * @param resouceId
	 * @return void
	 */
	public static void showToast(int resouceId) {
		showToast(ValueUtil.getString(resouceId));
	}

	
	/**
	 * 弹出内容为string
	 * @param title
	 * @return void
	 */
	public static void showToast(String title) {
		// Uses the application context, so no activity is needed; the calling thread must have a
		// Looper.
		Toast.makeText(BaseApp.AppContext, title, Toast.LENGTH_SHORT).show();
	}

}
