// Stands in for Umeng analytics' MobclickAgent: the analytics service can't be had, so page sessions and events are not recorded.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
