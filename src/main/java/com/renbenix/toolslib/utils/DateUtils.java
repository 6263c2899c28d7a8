/*
 * Turns millisecond timestamps into short display strings in the default time zone, either
 * relative to now or as clock time and date.
 */
package com.renbenix.toolslib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatRelativeTime(long time) {
        // A time of 0 gives the just-now text, as does any time under half an hour ago, including
        // future times whose interval is negative.
        if (!StringUtil.isNull(time) && 0 != time) {
            long timeInterval = System.currentTimeMillis() - time;
            long halfHourMil = 30 * 60 * 1000;
            long theHourMil = 60 * 60 * 1000;
            long twoHoursMil = 2 * theHourMil;
            long threeHoursMil = 3 * theHourMil;
            // Buckets by elapsed time: 90 minutes ago is 5,400,000 ms, under the two-hour bound,
            // so it gives the one-hour text; three hours or more falls back to formatDateTime.
            if (timeInterval < halfHourMil) {
                return "刚刚";
            } else if (timeInterval < theHourMil) {
                return "30分钟前";
            } else if (timeInterval < twoHoursMil) {
                return "显示1小时前";
            } else if (timeInterval < threeHoursMil) {
                return "显示2小时前";
            } else {
                return formatDateTime(time);
            }
        }
        return "刚刚";
    }

    /**
     * 格式化时间为 07-05 23:48 形式
     */
    public static String formatDateTime(long timestamps) {
        if (0 >= timestamps) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date date = new Date(timestamps);
        return format.format(date);
    }

    /**
     * 如果今天内，格式化时间为 19:01，否则显示 月日 11-23 12:23 形式
     */
    public static String formatTimeOrDate(long timestamps) {
        if (0 >= timestamps) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Milliseconds since local midnight; at 10:30:00 this is 37,800,000.
        long dayMils = (hour * 3600 + minute * 60 + second) * 1000;
        long todayMils = calendar.getTimeInMillis();
        SimpleDateFormat format;
        // Timestamps after midnight today show only the time: at 10:30, 09:00 today is 5,400,000
        // ms back and shows HH:mm, while 23:00 yesterday is 41,400,000 ms back and also gets the
        // date.
        if (todayMils - timestamps < dayMils) {
            format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        } else {
            format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        }
        Date date = new Date(timestamps);
        return format.format(date);
    }
}
