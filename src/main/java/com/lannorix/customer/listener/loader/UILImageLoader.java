/*
 * Bridges the gallery picker's image loader interface to Universal-Image-Loader, so picked local
 * photos are shown through that library's shared instance.
 */
package com.lannorix.customer.listener.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 相册选择器用Universal-Image-Loader显示本地图片
 */
public class UILImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView,
            Drawable defaultDrawable, int width, int height) {
        // The placeholder doubles as the error image, and both memory and disk caching are off, so
        // each call decodes the file again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable).showImageOnFail(defaultDrawable)
                .cacheInMemory(false).cacheOnDisk(false).build();
        ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(imageView),
                options, new ImageSize(width, height), null, null);
    }

    @Override
    public void clearMemoryCache() {
        // Clears the library's whole shared memory cache, not just the images loaded here.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
