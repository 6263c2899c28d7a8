/*
 * Build switches read from string resources. Each method is true only when its resource is exactly
 * "1".
 */
package com.lannorix.customer.util;

import com.lannorix.customer.R;

public class ConfigUtil {
	
	/***
	 * 开发者配置开关
	 * @return boolean
	 */
	public static boolean isCarlos() {
		String isCarlos = ValueUtil.getString(R.string.isCarlos);
		// Any other text, such as "true" or " 1", gives false. The resource is read again on every
		// call.
		return "1".equals(isCarlos);
	}
	

	/***
	 * 开发者配置开关
	 * @return boolean
	 */
	public static boolean isRoy() {
		String isRoy = ValueUtil.getString(R.string.isRoy);
		return "1".equals(isRoy);
	}

	/**
	 * 是否使用测试http
	 * @return boolean
	 */
	public static boolean isTestHttp() {
		String isTestHttp = ValueUtil.getString(R.string.isTestHttp);
		return "1".equals(isTestHttp);
	}

	/**
	 * 是否测试版本
	 * @return boolean
	 */
	public static boolean isTest() {
		String isTest = ValueUtil.getString(R.string.isTest);
		return "1".equals(isTest);
	}
	
	/***
	 * 是否打印日志
	 * @return boolean
	 */
	public static boolean isPrintLog() {
		String isPrintLog = ValueUtil.getString(R.string.isPrintLog);
		return "1".equals(isPrintLog);
	}
	
}
