package com.lannorix.customer.util;

import android.os.Environment;

import com.lannorix.customer.base.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	public static String getBasePath(){
		// Uses the external storage path when it is mounted, otherwise the app cache directory.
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
			// Directories return false, as does a null path; only regular files count.
			if (file.isFile() && file.exists()) {
				isExist = true;
			}
		}
		return isExist;
	}

	/**
	 * 网络地址转为缓存文件名
	 */
	public static String toFileName(String url) {
		return String.valueOf(url.hashCode());
	}

	public static boolean isCached(String url, String dir) {
		return fileIsExist(dir + File.separator + toFileName(url));
	}

	public static byte[] readCache(String url, String dir) throws IOException {
		InputStream in = new FileInputStream(new File(dir, toFileName(url)));
		try {
			return NetTool.readStream(in);
		} finally {
			in.close();
		}
	}

	public static void writeCache(String url, String dir, byte[] data) throws IOException {
		new File(dir).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, toFileName(url)));
		out.write(data);
		out.close();
	}
	
	
	
}
