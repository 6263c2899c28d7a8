/*
 * Callbacks for a bitmap download: progress, success, or failure.
 */
package com.lannorix.customer.listener;

import android.graphics.Bitmap;

public interface DownloadFileListener {
	public void downloadSuccess(Bitmap bmp);
	public void downloadFailed();
	public void downloading();
}
