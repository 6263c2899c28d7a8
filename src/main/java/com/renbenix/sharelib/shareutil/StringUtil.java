/*
 * isNotBlank answers whether a string holds any character above the space character; null, empty
 * and all-whitespace strings give false.
 */
package com.renbenix.sharelib.shareutil;

public class StringUtil {

	/**
	 * 判断字符串是否不为空，全为空格时为假
	 */
	public static boolean isNotBlank(String str) {
		boolean flag = false;
		if (str != null && !"".equals(str.trim())) {
			String st = str.replaceAll(" ", "").trim();
			if (st != null && !"".equals(st.trim())) {
				flag = true;
			}
		}
		return flag;
	}

}
