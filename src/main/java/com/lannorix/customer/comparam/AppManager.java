/*
 * Holds static state shared across the process: the current doctor id and link point id (both
 * start at 0), one doctor-change callback, one UI listener, a change-user flag and a head icon
 * image. Every setter replaces the previous value, and nothing here is synchronized.
 */
package com.lannorix.customer.comparam;

import com.lannorix.customer.listener.DoctorChangeListener;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.photo.util.ImageItem;

public class AppManager {

	/**
	 *
	 * 当前医生的id和当前连接点id
	 */
	public static int doctorId = 0, linkPointId = 0;

	public static int getDoctorId() {
		return doctorId;
	}

	public static void setDoctorId(int doctorId) {
		AppManager.doctorId = doctorId;
	}

	public static int getLinkPointId() {
		return linkPointId;
	}

	public static void setLinkPointId(int linkPointId) {
		AppManager.linkPointId = linkPointId;
	}

	/**
	 * Only one listener is kept; setting another replaces it, and it stays null until it is first
	 * set.
	 */
	private static DoctorChangeListener callback;

	public static DoctorChangeListener getDoctorChangeCallback() {
		return callback;
	}

	public static void setDoctorChangeCallback(DoctorChangeListener callback) {
		AppManager.callback = callback;
	}

	/**
	 * Starts false and changes only through setChangeUser.
	 */
	private static boolean changeUser = false;

	public static boolean isChangeUser() {
		return changeUser;
	}

	public static void setChangeUser(boolean changeUser) {
		AppManager.changeUser = changeUser;
	}

	private static UIListener uilistener;

	public static UIListener getUilistener() {
		return uilistener;
	}

	public static void setUilistener(UIListener uilistener) {
		AppManager.uilistener = uilistener;
	}

	/**
	 * Null until setHeadIcon is called; the getter returns the stored object itself.
	 */
	private static ImageItem headIcon;

	public static ImageItem getHeadIcon() {
		return headIcon;
	}

	public static void setHeadIcon(ImageItem headIcon) {
		AppManager.headIcon = headIcon;
	}
	
	

}
