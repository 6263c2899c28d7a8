// Stands in for xUtils 2's BitmapUtils: display loads an http(s) URL or a local file on a small thread
// pool, decodes it with BitmapFactory and sets it on the view on the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * This in-memory cache, an eighth of the heap, is the only cache here. xUtils' BitmapUtils
     * also keeps a disk cache by default, so in this stub an evicted bitmap is downloaded or read
     * again.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public <T extends View> void display(final T container, final String uri) {
        if (uri == null || uri.isEmpty()) {
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            PENDING.remove(container);
            show(container, cached);
            return;
        }
        PENDING.put(container, uri);
        final Handler main = new Handler(Looper.getMainLooper());
        final int maxSide = maxSide();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, maxSide);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null || !uri.equals(PENDING.get(container))) {
                            return;
                        }
                        PENDING.remove(container);
                        CACHE.put(uri, bitmap);
                        show(container, bitmap);
                    }
                });
            }
        });
    }

    private int maxSide() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    private void show(View container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private static Bitmap load(String uri, int maxSide) {
        byte[] data;
        try (InputStream in = uri.startsWith("http://") || uri.startsWith("https://")
                ? new URL(uri).openStream()
                : new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
