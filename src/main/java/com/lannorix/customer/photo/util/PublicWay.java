/*
 * Shared static state: a counter that starts at 1 and one list of Activity objects that every part
 * of the app reads and changes.
 */
package com.lannorix.customer.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 1;

	public static List<Activity> activityList = new ArrayList<Activity>();

}
