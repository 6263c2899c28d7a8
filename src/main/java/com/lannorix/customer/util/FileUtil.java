/*
 * File helpers: choosing a base storage path, checking that a file exists, and a URL-keyed byte
 * cache. isCached, readCache and writeCache all find the file as dir plus toFileName(url), so the
 * same URL and dir always reach the same file.
 */
package com.lannorix.customer.util;

import android.os.Environment;

import com.lannorix.customer.base.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	public static String getBasePath(){
		// When external storage is mounted this returns the fixed "//sdcard" text. Otherwise it
		// returns the app's internal cache directory.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? "//sdcard" //SDCard路径
				: BaseApp.AppContext.getCacheDir().getPath();        //系统默认路径
	}
	
	/**
	 * 功能描述 :判断文件是否存在
	 * @return 
	 */
	public static boolean fileIsExist(String filePath) {
		boolean isExist = false;
		if (filePath != null) {
			File file = new File(filePath);
			// isFile is false for directories, so a directory path reports false.
			if (file.isFile() && file.exists()) {
				isExist = true;
			}
		}
		return isExist;
	}

	/**
	 * 网络图片缓存的文件名
	 */
	public static String toFileName(String url) {
		// Hashing the URL gives a fixed file name that holds no path characters.
		return MD5Utils.md5(url);
	}

	public static boolean isCached(String url, String dir) {
		return fileIsExist(new File(dir, toFileName(url)).getPath());
	}

	public static byte[] readCache(String url, String dir) throws IOException {
		return NetTool.readStream(new FileInputStream(new File(dir, toFileName(url))));
	}

	public static void writeCache(String url, String dir, byte[] data) throws IOException {
		// mkdirs creates any missing parent folders and does no harm when they already exist.
		new File(dir).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, toFileName(url)));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
	
	
	
}
