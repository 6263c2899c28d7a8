package com.lannorix.customer.util;

import android.os.Environment;

import com.lannorix.customer.base.BaseApp;

import java.io.File;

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
	
	
	
}
