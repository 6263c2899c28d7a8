/*
 * Null and emptiness checks over strings, collections and maps, number and score formatting,
 * resource string lookup, and closing all screens except the current one.
 */
package com.lannorix.customer.util;

import android.app.Activity;

import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.base.BaseApp;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 空值判断与取值工具类
 */
public class ValueUtil {

	/**
	 * null、空字符串、空集合都视为空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Other types, including arrays and numbers, are never treated as empty.
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean isNullOrEmpty(Object obj) {
		return isEmpty(obj);
	}

	public static boolean isNull(Object obj) {
		return obj == null;
	}

	public static boolean isNotNull(Object obj) {
		return obj != null;
	}

	public static boolean isStrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isStrNotEmpty(String str) {
		return !isStrEmpty(str);
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isListNotEmpty(List<?> list) {
		return !isListEmpty(list);
	}

	/**
	 * 获取资源字符串
	 */
	public static String getString(int resId) {
		return BaseApp.AppContext.getString(resId);
	}

	/**
	 * 去掉多余的小数位,85.0显示为85
	 */
	public static String formatNumber(double number) {
		// Up to two decimals with trailing zeros dropped: 85.0 gives 85, and 3.456 gives 3.46.
		return new DecimalFormat("0.##").format(number);
	}

	/**
	 * 分数显示,接受数字或数字字符串
	 */
	public static String formatScore(Object score) {
		// null, an empty string or an empty collection all give 0.
		if (isEmpty(score)) {
			return "0";
		}
		try {
			// Goes through toString, so both the number 85.5 and the string 85.50 format as 85.5.
			return formatNumber(Double.parseDouble(score.toString()));
		} catch (NumberFormatException e) {
			// Text that is not a number is returned unchanged.
			return score.toString();
		}
	}

	/**
	 * 关闭当前界面以外的所有界面
	 */
	public static void clearActivities() {
		Iterator<Activity> iterator = BaseActivity.activityList.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			// Compared by reference; the current activity stays open and stays in the list.
			if (activity != BaseActivity.currentAc) {
				activity.finish();
				// Removal goes through the iterator so the list can change while it is being
				// walked.
				iterator.remove();
			}
		}
	}
}
