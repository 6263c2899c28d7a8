// Stands in for GalleryFinal: init(CoreConfig), openGallerySingle, openGalleryMuti, openCamera.
// There is no picker screen: a pick hands back the newest images of the Pictures folder (one, or up
// to the configured max), the camera the newest image of DCIM/Camera (or of Pictures when it has
// none). Results arrive on the main looper.
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Opens no activity, unlike GalleryFinal. init only records whether a config was given. Every open
 * call scans its folder and subfolders by file extension and sorts the images newest first. It
 * reports "not initialised" or "no images" through onHanlderFailure rather than throwing.
 * openGallerySingle and openCamera ignore their FunctionConfig.
 */
public class GalleryFinal {

    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, pictures(), 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, pictures(), config.maxSize, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<File> files = images(new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        deliver(requestCode, files.isEmpty() ? pictures() : files, 1, callback);
    }

    private static List<File> pictures() {
        return images(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    private static void deliver(final int requestCode, List<File> files, int max,
            final OnHanlderResultCallback callback) {
        final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        for (int i = 0; i < files.size() && i < max; i++) {
            photos.add(new PhotoInfo(files.get(i).getAbsolutePath()));
        }
        final boolean initialised = coreConfig != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    callback.onHanlderFailure(requestCode, "相册未初始化");
                } else if (photos.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "没有找到图片");
                } else {
                    callback.onHanlderSuccess(requestCode, photos);
                }
            }
        });
    }

    private static List<File> images(File dir) {
        List<File> files = new ArrayList<File>();
        collect(dir, files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File x, File y) {
                return Long.compare(y.lastModified(), x.lastModified());
            }
        });
        return files;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
                out.add(child);
            }
        }
    }
}
