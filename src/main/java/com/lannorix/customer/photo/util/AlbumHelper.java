/*
 * Reads every image from the external MediaStore, newest modified first, and groups them into
 * ImageBucket entries keyed by album display name, in first-seen order. The scan is cached in a
 * singleton until a refresh is asked for; init must supply a Context before the first scan.
 */
package com.lannorix.customer.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读取图片,按相册分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context context;
	/**
	 * LinkedHashMap keeps insertion order, so the album holding the newest image comes first.
	 */
	private LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean loaded = false;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * @param refresh true时重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !loaded) {
			buildBuckets();
		}
		// Returns a new list each time, though the buckets in it are the shared cached objects.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void buildBuckets() {
		buckets.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 2 is the album name from the columns array; images with the same name
				// share one bucket, and a null name is a valid key too.
				String name = cursor.getString(2);
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				bucket.imageList.add(item);
				// count is kept equal to imageList's size.
				bucket.count++;
			}
			cursor.close();
		}
		loaded = true;
	}
}
