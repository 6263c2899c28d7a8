/*
 * Shows one download-progress notification and updates it in place. showDownloadStart must be
 * called first, because it sets up the NotificationManager, Notification and default PendingIntent
 * that the other three methods reuse. Every update reposts with the same id, 1, so it replaces the
 * existing entry rather than adding another.
 */
package com.lannorix.customer.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class NotificationHelper {

	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	private CharSequence title;
	private int notificationId = 1;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	public void showDownloadStart() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		notification = new Notification(android.R.drawable.stat_sys_download,
				"开始下载", when);
		title = "悦康-版本升级";
		Intent notificationIntent = new Intent();
		pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(context, title, "0% 下载中",
				pendingIntent);
		// 点击后自动消除
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationId, notification);
	}

	public void updateProgress(int progress) {
		// Progress is shown as given, so 42 becomes 42% 下载中; the value is not clamped.
		final String message = progress + "% 下载中";
		notification.setLatestEventInfo(context, title, message,
				pendingIntent);
		notificationManager.notify(notificationId, notification);
	}

	public void showInstallPrompt(String path) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		// Only the finished entry gets a new intent: tapping it opens the file at path with the
		// package-archive MIME type.
		PendingIntent pi = PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(context, title, "下载完成,点击安装", pi);
		notificationManager.notify(notificationId, notification);
	}

	public void showDownloadFailed() {
		notification.setLatestEventInfo(context, title, "下载失败",
				pendingIntent);
		notificationManager.notify(notificationId, notification);
	}
}
