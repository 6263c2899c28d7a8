/*
 * Downloads a file with xUtils HttpUtils into the local save directory, naming it after the URL,
 * and relays success, failure and progress to a DownloadFileListener. One lazily built instance
 * shares a single HttpUtils.
 */
package com.lannorix.customer.manager;

import android.graphics.Bitmap;

import com.lannorix.customer.photo.util.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 文件下载(安装包)
 */
public class DownloadFileManager {

	private static DownloadFileManager instance = null;
	private HttpUtils http = new HttpUtils();

	/**
	 * 下载进度和结果
	 */
	public interface DownloadFileListener {
		void onSuccess(String savePath);

		void onFailure();

		void onProgress(long countLength, long currentLength, boolean done);

		void onBitmap(Bitmap bitmap);
	}

	/**
	 * Synchronized so two threads cannot each create their own instance.
	 */
	public static synchronized DownloadFileManager getInstance() {
		if (instance == null) {
			instance = new DownloadFileManager();
		}
		return instance;
	}

	/**
	 * 下载到本地目录,文件名取自地址
	 */
	public void downloadFile(String url, final DownloadFileListener listener) {
		// Two URLs that end in the same file name map to the same target path.
		String target = FileUtils.saveDir + FileUtils.getFileName(url);
		// The two false flags are xUtils' autoResume and autoRename, so a download starts over and
		// keeps the exact target name.
		http.download(url, target, false, false, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				listener.onSuccess(responseInfo.result.getPath());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onFailure();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// done is true once current equals total, e.g. 1024 of 1024 bytes.
				listener.onProgress(total, current, current == total);
			}
		});
	}
}
