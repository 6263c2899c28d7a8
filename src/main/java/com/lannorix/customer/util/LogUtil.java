/*
 * Debug and info logging through android.util.Log, written only while both the enabled flag and
 * ConfigUtil.isPrintLog() are true; otherwise the calls are dropped.
 */
package com.lannorix.customer.util;

import android.util.Log;

/**
 * 功能介绍：日志工具,打印日志功能<br>
 */
public class LogUtil {
    // 如果要去log，直接将此处改为false
    private static boolean enabled = true;

    // debug 级别
    public static void debug(String tag, String msg) {
        if (enabled && ConfigUtil.isPrintLog()) {
            Log.d(tag, msg);
        }
    }

    // info 级别
    public static void info(String tag, String msg) {
        if (enabled && ConfigUtil.isPrintLog()) {
            Log.i(tag, msg);
        }
    }
}
