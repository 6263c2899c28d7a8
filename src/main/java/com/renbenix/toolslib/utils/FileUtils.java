/*
 * Static path helpers; photoDir is computed once, when the class loads, from the external storage
 * root.
 */
package com.renbenix.toolslib.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	public static String photoDir = getExternalRootPath() + "/Customer_Photo/";
	/*** 获取外部存储的根目录 */
	public static String getExternalRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void deleteFile(String path)
	{
		File file = new File(path);
		// Only regular files are deleted; directories and missing paths are left alone, and
		// nothing reports the outcome.
		if(file.isFile())
			file.delete();
		file.exists();
	}

	public static boolean fileExists(String path)
	{
		try
		{
			File f = new File(path);
			if(f.exists())
				return true;
		}catch(Exception e)
		{}
		return false;
	}

	public static String getFileName(String path)
	{
		String fileName = "";
		try
		{
			// Takes the last segment: "a/b/c.jpg" gives "c.jpg"; a null path throws inside the try
			// and yields an empty string.
			String[] pathArry = path.split("/");
			int length = pathArry.length;
			if(length > 0)
				fileName = pathArry[length-1];
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return fileName;
	}

	public static String getPhotoPath(String fileName)
	{
		return photoDir + getFileName(fileName);
	}

}
