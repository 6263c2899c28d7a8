/*
 * Empties a folder on disk by deleting every file and subfolder under it, recursing first because
 * a folder must be empty before it can be deleted.
 */
package com.lannorix.customer.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

	/**
	 * 删除目录下的所有文件,目录本身保留
	 */
	public static void cleanCustomCache(Context context, String dir) {
		deleteFiles(new File(dir));
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing path or a path that is not a folder.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFiles(file);
			}
			file.delete();
		}
	}
}
