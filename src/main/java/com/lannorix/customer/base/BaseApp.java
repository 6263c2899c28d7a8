package com.lannorix.customer.base;

import android.app.Application;
import android.content.Context;

import com.lannorix.customer.comparam.rongyun.ChatHandle;

/**
 * 应用入口,保存全局Context
 */
public class BaseApp extends Application {

	public static Context AppContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first: the utils and ImageUtil's static block read it.
		AppContext = this;
		ChatHandle.init();
	}
}
