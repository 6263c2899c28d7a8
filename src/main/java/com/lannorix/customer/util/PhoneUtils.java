/*
 * Phone helpers: regex checks for mobile numbers and digit strings, opening the dialer, and
 * pinning a launcher shortcut to the app, using the shortcut API on Android 8 and later and the
 * legacy install broadcast before that.
 */
package com.lannorix.customer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseApp;

import java.util.regex.Pattern;

/**
 * 手机相关工具类
 */
public class PhoneUtils {

	/**
	 * 11位手机号,以1开头
	 */
	public static boolean isPhone(String mobile) {
		// The whole string must match: 13800000000 passes, while a 12-digit number or a leading +
		// fails.
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		// An empty string fails, since + needs at least one digit.
		return str != null && Pattern.matches("^\\d+$", str);
	}

	/**
	 * 打开拨号界面
	 */
	public static void makePhone(Context context, String phone) {
		// ACTION_DIAL only fills in the dialer, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	public static void callPhone(Context context, String phone) {
		makePhone(context, phone);
	}

	/**
	 * 创建桌面快捷方式
	 */
	public static void createShortCut() {
		Context context = BaseApp.AppContext;
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		String name = ValueUtil.getString(R.string.app_name);
		// Without a launch intent there is nothing for the shortcut to open.
		if (launch == null) {
			return;
		}
		// 26 is Android 8.0, where ShortcutManager and pinned shortcut requests begin.
		if (Build.VERSION.SDK_INT >= 26) {
			ShortcutManager manager = context.getSystemService(ShortcutManager.class);
			if (manager != null && manager.isRequestPinShortcutSupported()) {
				// The id launcher is fixed, so repeated requests refer to the same shortcut.
				ShortcutInfo info = new ShortcutInfo.Builder(context, "launcher")
						.setShortLabel(name)
						.setIcon(Icon.createWithResource(context, R.drawable.launcher_icon))
						.setIntent(launch.setAction(Intent.ACTION_MAIN)).build();
				manager.requestPinShortcut(info, null);
			}
		} else {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(context, R.drawable.launcher_icon));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
			// Asks the launcher not to add a second copy of the shortcut.
			shortcut.putExtra("duplicate", false);
			context.sendBroadcast(shortcut);
		}
	}

	public static void addShortcut() {
		createShortCut();
	}
}
