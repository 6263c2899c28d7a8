/*
 * Bitmap helpers for the image loading code: subsampled decoding, forced square scaling, rounded
 * corners, grayscale, and file loading with or without a fallback drawable. ImageLoader chains
 * decodeBytes with scaleBitmap, toRoundedCorners and toGrayscale. The Resources field is read from
 * BaseApp.AppContext when the class loads, so that context must be set before anything here is
 * first used.
 */
package com.lannorix.customer.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.renbenix.toolslib.utils.BimpUtil;
import com.renbenix.toolslib.utils.FileUtils;
import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseApp;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 功能介绍：图片管理通用方法<br>
 */
public class ImageUtil {
	private static Resources resources = BaseApp.AppContext.getResources();
	// 存放图片的对象
	public static HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	/**
	 * Both maps are process-wide HashMaps, which are not synchronized, so threads sharing them
	 * must coordinate.
	 */
	public static HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	
	public static Bitmap toGrayscale(Bitmap bitmapOrig) {
	    int width, height;
	    height = bitmapOrig.getHeight();
	    width = bitmapOrig.getWidth();    

	    Bitmap bitmapGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(bitmapGrayscale);
	    Paint paint = new Paint();
	    ColorMatrix cm = new ColorMatrix();
	    // Saturation 0 reduces each pixel to gray. The original bitmap is left as it is, and a new
	    // ARGB_8888 copy is returned.
	    cm.setSaturation(0);
	    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	    paint.setColorFilter(f);
	    c.drawBitmap(bitmapOrig, 0, 0, paint);
	    return bitmapGrayscale;
	}
	
	/**
	 * 图片圆角处理
	 * @param bitmap
	 * @param pixels
	 * @return
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels) {  
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(output);  
  
        final int color = 0xff424242;  
        final Paint paint = new Paint();  
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());  
        final RectF rectF = new RectF(rect);  
        final float roundPx = pixels;  
  
        paint.setAntiAlias(true);  
        canvas.drawARGB(0, 0, 0, 0);  
        paint.setColor(color);  
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
        // An opaque rounded rectangle is drawn first as a mask, and SRC_IN then keeps source
        // pixels only inside it, so the corners become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, rect, rect, paint);  
        return output;  
    }
	/**
	 * 将原始的图片缩放为 scaleWidth x scaleWidth 大小，并回收原图
	 * @param resource
	 * @param scaleWidth
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap resource, int scaleWidth) {
		int width = resource.getWidth();
		int height = resource.getHeight();
		Matrix matrix = new Matrix();
		// 拉伸的比例
		matrix.postScale((float) scaleWidth / width, (float) scaleWidth / height);
		Bitmap resizeBitmap = Bitmap.createBitmap(resource, 0, 0, width, height,
				matrix, true);
		// createBitmap hands back resource itself when the size is unchanged; that one is kept.
		if (resizeBitmap != resource && (!resource.isRecycled() || resource != null)) {
			resource.recycle();
		}
		return resizeBitmap;
	}
	/**
	 * 加载图片，如果不存在则使用默认图片
	 * @param path
	 * @return
	 */
	public static Bitmap loadBitmapOrDefault(String path) {
		Bitmap bitmap = null;
		try {
			File file = new File(path);
			if (file.exists()) {
				bitmap = BimpUtil.loadScaledBitmap(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to the ic_load drawable when the file is missing or loading throws.
		return bitmap == null ? BitmapFactory.decodeResource(resources,
				R.drawable.ic_load) : bitmap;
	}
	/**
	 * 先只读取图片尺寸(inJustDecodeBounds)，再按指定宽度计算inSampleSize解码，
	 * 以减少内存占用
	 * @param data
	 * @param scaleWidth 目标宽度，-1表示不缩放
	 * @param rounded 是否使用ARGB_4444并做圆角处理
	 * @return
	 */
	public static Bitmap decodeBytes(byte[] data, int scaleWidth, boolean rounded) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// This first pass fills only outWidth and outHeight, without allocating pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		opt.inJustDecodeBounds = false;
		Bitmap thumbImage = null;
		// 当inSampleSize标识设置为大于1的值时， 被设置为2的整数次幂
		if (scaleWidth != -1) {
			// Example: outWidth 1000 and scaleWidth 300 give 3, which the decoder rounds down to
			// 2, halving each side. A target wider than the image gives 0, which decodes as 1.
			// scaleWidth must not be 0.
			opt.inSampleSize = opt.outWidth / scaleWidth;
		}
		if(rounded) {
			opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		try {
			thumbImage = BitmapFactory.decodeByteArray(data, 0, data.length,
					opt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rounded decodes use a 6-pixel corner radius.
		return rounded ? toRoundedCorners(thumbImage, 6) : thumbImage;
	}
	
	public static Bitmap loadBitmap(String path){
		Bitmap bitmap = null;
		// Resolves the path through FileUtils.getPhotoPath and returns null, with no fallback,
		// when that file is absent or loading throws.
		String localpath = FileUtils.getPhotoPath(path);
		if (FileUtils.fileExists(localpath))
        {
            try
            {
                bitmap =  BimpUtil.loadScaledBitmap(localpath);
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
        }
		return bitmap;
	}


}
