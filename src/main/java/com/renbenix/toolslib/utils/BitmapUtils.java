/*
 * Scales an image through BimpUtil and saves it as a JPEG in the app cache, returning the new
 * file's path.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtils
{
    /**
     * 把图片缩小到1000像素以内,以JPEG写入缓存目录
     *
     * @return 压缩后的文件路径,失败时为原路径
     */
    public static String compressToFile(String srcPath, Context context)
    {
        try
        {
            Bitmap bitmap = BimpUtil.loadScaledBitmap(srcPath);
            // The current time in the name gives each output a separate file.
            File dest = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(dest);
            // Quality 80 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return dest.getPath();
        } catch (IOException e)
        {
            e.printStackTrace();
            // On an I/O error the caller gets the source path back and can still use the
            // uncompressed file.
            return srcPath;
        }
    }
}
