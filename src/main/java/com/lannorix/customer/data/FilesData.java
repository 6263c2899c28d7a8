/*
 * Static holder for a single file path, which is an empty string until set.
 */
package com.lannorix.customer.data;

public class FilesData
{
	private static String filePath = "";

	public FilesData()
	{
	}

	public static String getFilePath()
	{
		return filePath;
	}

	public static void setFilePath(String filePath)
	{
		FilesData.filePath = filePath;
	}
}
