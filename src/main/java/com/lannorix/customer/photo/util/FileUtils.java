/*
 * Fixes the app's folders on external storage, saveDir under the storage root and a cache folder
 * inside it, and builds file paths there.
 */
package com.lannorix.customer.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片、录音文件的存放位置
 */
public class FileUtils {

	/**
	 * Computed once at class load, so a later change in storage location is not seen.
	 */
	public static String saveDir = Environment.getExternalStorageDirectory() + "/Customer/";
	public static String CACHE_PATH = saveDir + "cache/";

	public static void createDir(String dir) {
		// mkdirs creates missing parents and just returns false if the folder already exists.
		new File(dir).mkdirs();
	}

	/**
	 * 网络图片在本地的缓存路径
	 */
	public static String getLocalImagePath(String url) {
		createDir(CACHE_PATH);
		return CACHE_PATH + getFileName(url);
	}

	public static String getUserHeadIconPath() {
		return saveDir + "user_head_icon";
	}

	public static String getFileName(String path) {
		return com.renbenix.toolslib.utils.FileUtils.getFileName(path);
	}

	/**
	 * 把图片以JPEG保存到saveDir下
	 */
	public static void saveBitmap(Bitmap bitmap, String name) {
		createDir(saveDir);
		try {
			FileOutputStream out = new FileOutputStream(saveDir + name);
			// JPEG at quality 90; the name is used as given, with no extension added.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
