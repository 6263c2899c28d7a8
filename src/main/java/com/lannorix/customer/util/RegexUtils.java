/*
 * Decides whether a device ID string counts as empty.
 */
package com.lannorix.customer.util;

public class RegexUtils {


	/**
	 * 
	 * 判断imeistr是否为空
	 * null 及全为0的字符串（如"000000"）都返回true
	 */
	public static boolean isIMEIEmpty(String imeiStr) {
		if (imeiStr == null) {
			return true;
		}
		// matches needs the whole string to be one or more zeros: "000" is true, "0012" is false.
		return imeiStr.matches("0+");
	}
}
