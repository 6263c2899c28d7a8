/*
 * Reports a named event to MobclickAgent analytics with the application-wide context.
 */
package com.lannorix.customer.manager;

import com.lannorix.customer.base.BaseApp;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件上报
 */
public class DataAnalysisManager {

	public static void trackEvent(String eventId) {
		MobclickAgent.onEvent(BaseApp.AppContext, eventId);
	}
}
