/*
 * Loads a network image into an ImageView with xUtils BitmapUtils, prefixing relative paths with
 * the download base address.
 */
package com.lannorix.customer.util;

import android.widget.ImageView;

import com.lannorix.customer.base.BaseApp;
import com.lannorix.customer.comparam.Comparams;
import com.lidroid.xutils.BitmapUtils;

/**
 * 网络图片加载工具类
 */
public class ImageUtils {

	/**
	 * 按路径加载图片,相对路径补全服务器地址
	 */
	public static void loadImageByPath(ImageView imageView, String path) {
		if (ValueUtil.isStrEmpty(path)) {
			return;
		}
		// Any path containing http anywhere counts as absolute; e.g. a/b.png becomes DOWNLOAD_URL
		// followed by a/b.png.
		if (!path.contains("http")) {
			path = Comparams.DOWNLOAD_URL + path;
		}
		new BitmapUtils(BaseApp.AppContext).display(imageView, path);
	}

	public static void displayImage(ImageView imageView, String path) {
		loadImageByPath(imageView, path);
	}
}
