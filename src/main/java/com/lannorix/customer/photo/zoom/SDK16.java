/*
 * Wraps View.postOnAnimation so that this one call, which needs API level 16, lives in a class
 * marked with that target API.
 */
package com.lannorix.customer.photo.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
