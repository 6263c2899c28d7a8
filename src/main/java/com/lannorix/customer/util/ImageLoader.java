/*
 * Loads one image by URL on a background thread and shows it in an ImageView. The task runs with
 * the URL as its first argument, and doInBackground calls decodeImage. decodeImage reads the byte
 * cache in saveDir, or downloads and stores the bytes, then decodes them at targetWidth.
 * onPostExecute hands the result to showBitmap on the UI thread, which applies optional rounding
 * and grayscale, falls back to a default drawable on null, and then notifies IsDone.
 */
package com.lannorix.customer.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.lannorix.customer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader extends AsyncTask {
	/**
	 * Directory under external storage; the constructors take their own path for saveDir instead
	 * of reading this.
	 */
	public static final String IMAGE_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "/Ifu/image";
	private boolean rounded;
	private String bigSuffix = "_big";
	private int defaultResId;
	private IsDone callback;
	private boolean grayscale;
	private ImageView imageView;
	private String saveDir;
	private String smallSuffix = "_small";
	private int targetWidth;
	private boolean useCache;
	private boolean roundCorners = false;

	/**
	 * 下载网络图片
	 * 
	 * @param imageView
	 *            设置网络图片的imageview
	 * @param width
	 *            指定网络图片的宽度
	 * @param path
	 *            缓存路径
	 * @param res
	 *            默认图片
	 */
	public ImageLoader(ImageView imageView, int width, String path, int res) {
		this(imageView, width, path, res, false);
	}

	/**
	 * 下载网络图片
	 * 
	 * @param imageView
	 *            设置网络图片的imageview
	 * @param width
	 *            指定网络图片的宽度
	 * @param path
	 *            缓存路径
	 * @param res
	 *            默认图片
	 * @param cache
	 */
	public ImageLoader(ImageView imageView, int width, String path, int res, boolean cache) {
		this.imageView = imageView;
		this.targetWidth = width;
		this.saveDir = path;
		this.defaultResId = res;
		this.useCache = cache;
	}

	// 显示网络图片
	protected void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (imageView != null) {
				SoftReference<Bitmap> bitmapRef;
				// Rounding recycles the decoded original, so only the rounded copy is used
				// afterwards.
				if (roundCorners) {
					Bitmap roundedBitmap = ImageUtil.toRoundedCorners(bitmap, 32);
					bitmap.recycle();
					bitmapRef = new SoftReference<Bitmap>(roundedBitmap);
				} else {
					bitmapRef = new SoftReference<Bitmap>(bitmap);
				}

				Bitmap thumb;
				if (grayscale)
					thumb = ImageUtil.toGrayscale(bitmapRef.get());
				else
					thumb = bitmapRef.get();

				if (useCache) {
					imageView.setImageBitmap(thumb);
					imageView.postInvalidate();
				} else {
					imageView.setImageBitmap(thumb);
					imageView.postInvalidate();
				}
			}
		} else {
			// A null bitmap shows the given default resource, or doctor_default_head when it is 0.
			// This happens after a failed download or a missing URL.
			if (imageView != null)
				imageView
						.setImageResource(defaultResId == 0 ? R.drawable.doctor_default_head
								: defaultResId);
		}

		// The callback fires on success and failure alike.
		if (callback != null)
			callback.onDone();
	}

	/***
	 * 功能： 解码获取图片<br>
	 * description：只使用第一个url，先读缓存，没有缓存时从网络下载
	 */
	protected Bitmap decodeImage(String... urls) {
		Bitmap bitmap = null;
		String imageUrl = urls[0];
		// A URL containing the text null is skipped without a network request.
		if (imageUrl == null || imageUrl.contains("null"))
			return bitmap;
		InputStream in;
		byte[] data = null;
		File saveFile = new File(saveDir);
		// With a view, the URL is stored as its tag; without one, the save directory is created so
		// the direct file write below has somewhere to go.
		if (imageView != null)
			imageView.setTag(imageUrl);
		else if (!saveFile.exists())
			saveFile.mkdirs();
		// On a cache hit, with rounded set, the image is decoded at full size and stretched to a
		// targetWidth square. Otherwise it is subsampled at decode time, and only when a view is
		// present.
		if (FileUtil.isCached(imageUrl, saveDir)) {
			try {
				data = FileUtil.readCache(imageUrl, saveDir);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (data != null) {
				if (rounded) {
					bitmap = ImageUtil.decodeBytes(data, -1, false);
					bitmap = ImageUtil.scaleBitmap(bitmap, targetWidth);
					return bitmap;
				} else if (imageView != null) {
					bitmap = ImageUtil.decodeBytes(data, targetWidth, false);
				}
			}
		} else {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl)
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				System.out.println(imageUrl);
				in = connection.getInputStream();
				// 读取网络数据
				data = NetTool.readStream(in);
				if (in != null) {
					// Without a view, the bytes go to a .png file named from the URL; with a view,
					// they go through FileUtil.writeCache.
					if (imageView == null) {
						// 保存在缓存目录下
						String fileName = FileUtil.toFileName(imageUrl) + ".png";
						File file = new File(saveDir + fileName);
						System.out.println(file.getAbsolutePath());
						if (!file.exists()) {
							file.createNewFile();
						}
						FileOutputStream outputStream = new FileOutputStream(file);
						try {
							outputStream.write(data);
							outputStream.flush();
						} finally {
							outputStream.close();
						}
					} else {
						FileUtil.writeCache(imageUrl, saveDir, data);
					}
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Network or write failures return null, which showBitmap turns into the default
				// image.
				return bitmap;
			}
			try {
				if (rounded) {
					bitmap = ImageUtil.decodeBytes(data, -1, false);
					bitmap = ImageUtil.scaleBitmap(bitmap, targetWidth);
				} else if (imageView != null)
					bitmap = ImageUtil.decodeBytes(data, targetWidth, false);
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return decodeImage((String) args[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	public interface IsDone {
		void onDone();
	}
}
