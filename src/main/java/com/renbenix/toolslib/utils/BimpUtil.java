/*
 * Decodes an image file at a reduced size so its larger side is at most 1000 pixels, falling back
 * to ImageUtil.loadBitmap if decoding runs out of memory.
 */
package com.renbenix.toolslib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorix.customer.util.ImageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BimpUtil {

    public static int imageCount = 0;
    /**
     * 获取适当的图片尺寸
     */
    public static Bitmap loadScaledBitmap(String filePath) throws IOException {
        try{

            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, option);
            bis.close();
            int scale = 0;
            // Finds the smallest power-of-two shrink that brings both sides to 1000 or less: a
            // 4000x3000 image gives scale 2 (4000>>2 = 1000), so inSampleSize 4 yields about
            // 1000x750.
            while ((option.outWidth) >> scale > 1000 || (option.outHeight) >> scale > 1000) {
                scale++;
            }
            // The bounds-only decode consumed the stream, so the file is opened again for the real
            // decode.
            bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
            option.inSampleSize = (int) Math.pow(2.0D, scale);
            option.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(bis, null, option);
            bis.close();
            return bitmap;

        }catch(OutOfMemoryError e){
            e.printStackTrace();
            return ImageUtil.loadBitmap(filePath);

        }

    }
}
