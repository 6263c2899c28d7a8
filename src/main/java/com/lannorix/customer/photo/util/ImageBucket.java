/*
 * A plain holder for a named group of ImageItem entries, with a count field that this class does
 * not keep in step with imageList.
 */
package com.lannorix.customer.photo.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
