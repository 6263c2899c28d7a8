/*
 * Downloads an image from a server path to a local file and reports the outcome to a listener as a
 * decoded Bitmap. The shared HttpUtils instance does the transfer. Its callback decodes the saved
 * file with getLocalBitmap, then calls downloadSuccess, downloadFailed or downloading on the
 * listener. A file that downloads but will not decode is reported as a failure.
 */
package com.lannorix.customer.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorix.customer.listener.DownloadFileListener;
import com.lannorix.customer.photo.util.FileUtils;
import com.lannorix.customer.util.ValueUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载文件服务类
 */
public class DownloadFilesService {

	public static DownloadFilesService INSTANCE = null;
	public HttpUtils http = new HttpUtils();

	public static synchronized DownloadFilesService getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new DownloadFilesService();
		}
		return INSTANCE;
	}


	 public void downloadImage(String path, final DownloadFileListener listener) {
		// The local target is worked out from the caller's path before the host prefix is added. A
		// relative path and its prefixed form can therefore map to different local names.
		String target = FileUtils.getLocalImagePath(path);
		// Any path starting with "http" is treated as absolute; all others get the base host
		// prefixed.
		if(!path.startsWith("http")) {
			path = "http://api.example/"+path;
		}
		 http.download(path, target, true, true, new RequestCallBack<File>() {
			     @Override
			     public void onSuccess(ResponseInfo<File> responseInfo) {
					 String filePath = responseInfo.result.getPath();
					 Bitmap bitmap = getLocalBitmap(filePath);
					 // Each callback checks the listener with ValueUtil.isEmpty first, so a caller
					 // may skip passing one.
					 if(!ValueUtil.isEmpty(listener)) {
						 // A null Bitmap means the file was missing or could not be decoded, so a
						 // transfer that worked is still reported as failed.
						 if(ValueUtil.isEmpty(bitmap)) {
							 listener.downloadFailed();
						 }else
						 	listener.downloadSuccess(bitmap);
						 System.out.println("filePath="+filePath);

					 }
			     }

			     @Override
			     public void onFailure(HttpException error, String msg) {
					 if(!ValueUtil.isEmpty(listener)) {
						 listener.downloadFailed();
						 System.out.println("下载图片失败..."+msg);
					 }
			     }

			     @Override
			     public void onLoading(long total, long current, boolean isUploading) {
				     super.onLoading(total, current, isUploading);
					 // Total and current byte counts are not passed on. The listener only learns
					 // that progress happened.
					 if(!ValueUtil.isEmpty(listener)) {
						 listener.downloading();
					 }
			     }

		     });
		// This logs the final URL, including the added host prefix when there was one.
		System.out.println("开始下载图片..."+path);
	}




	/**
	 * Returns null when the file does not exist, when decoding fails (decodeFile returns null), or
	 * when an exception is caught and logged.
	 */
	public Bitmap getLocalBitmap(String url) {
		 Bitmap bitmap=null;
	     try {
	         File f =new File(url);
	         if(f.exists()){
	            bitmap = BitmapFactory.decodeFile(url);
	         }
	     } catch (Exception e) {
	         e.printStackTrace();
	     }
		return bitmap;
	}
}
