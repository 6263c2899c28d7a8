/*
 * Holds the picked images in one static list shared across screens.
 */
package com.lannorix.customer.photo.util;

import java.util.ArrayList;

/**
 * 已选图片
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
