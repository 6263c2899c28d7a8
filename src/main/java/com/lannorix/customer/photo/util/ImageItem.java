/*
 * Describes one image by MediaStore id and path, and decodes it lazily into a reduced bitmap that
 * is cached but left out of serialization.
 */
package com.lannorix.customer.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String imagePath;
	public boolean isSelected = false;
	private transient Bitmap bitmap;

	/**
	 * 按需解码,长边缩小到800像素以内
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int sample = 1;
			// Doubles the sample size until the longer side fits in 800: for 3000 px it tests
			// 3000, 1500, then 750, so sample ends at 4.
			while (Math.max(options.outWidth, options.outHeight) / sample > 800) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}
}
