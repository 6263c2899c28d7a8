/*
 * Configures the GalleryFinal picker library for one pick-or-shoot request and then hands control
 * back to the caller. openGallery turns its flags into a FunctionConfig and wraps it in a
 * CoreConfig with the UIL image loader and scroll listener. It installs that with
 * GalleryFinal.init, and only then calls the callback with the same FunctionConfig. The three
 * request codes are shared values for matching activity results.
 */
package com.lannorix.customer.util;

import android.content.Context;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.lannorix.customer.listener.loader.UILImageLoader;
import com.lannorix.customer.listener.loader.UILPauseOnScrollListener;

/**
 * 功能介绍：相册/拍照配置<br>
 */
public class GalleryFinalUtil {
    /**
     * Callers compare activity results against these codes, so the three values must stay
     * distinct.
     */
    public static int REQUEST_CODE_GALLERY = 1001;
    public static int REQUEST_CODE_CAMERA = 1002;
    public static int REQUEST_CODE_CROP = 1003;

    /**
     * 打开相册或拍照
     *
     * @param context
     * @param ifMultiSelect  是否多选 true-是
     * @param isEdit
     * @param ifCrop
     * @param ifCircular
     * @param maxSize        多选：最大支持选择多少图片
     * @param consumer       回调
     */
    public static void openGallery(Context context, final boolean ifMultiSelect, boolean isEdit, final boolean ifCrop, final boolean ifCircular, final int maxSize, final ConfigCallback consumer) {
        CoreConfig coreConfig = null;
        UILImageLoader imageLoader = new UILImageLoader();
        UILPauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        builder.setEnableEdit(isEdit);
        builder.setEnableCrop(ifCrop);
        builder.setMutiSelect(ifMultiSelect);
        // The circular flag is passed to the square-crop setting.
        builder.setCropSquare(ifCircular);
        builder.setMutiSelectMaxSize(maxSize);
        final FunctionConfig config = builder.build();
        // 配置功能
        coreConfig = new CoreConfig.Builder(context, imageLoader, ThemeConfig.DEFAULT)
                .setDebug(false)
                .setFunctionConfig(config)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        // Initialization has to come before the callback, because the callback receives only the
        // function settings and relies on the core configuration already being installed.
        GalleryFinal.init(coreConfig);

        consumer.onConfigured(config);
    }


    public interface ConfigCallback {
        void onConfigured(FunctionConfig config);
    }
}
