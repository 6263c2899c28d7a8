/*
 * Mutable holder for one grid image: a path, an int id, a flag saying whether the path is local,
 * and an optional Bitmap.
 */
package com.lannorix.customer.domain;

import android.graphics.Bitmap;

public class GridImage {

    /**
     * 图片路径
     */
    private String path;
    private int id;
    /**
     * 是否是本地文件
     */
    private boolean isLocalPath;
    /**
     * The class never loads this from path. It holds only what setBitmap last stored, and is null
     * before that.
     */
    private Bitmap bitmap;
    public Bitmap getBitmap() {
        return bitmap;
    }
    public int getId() {
        return id;
    }
    public String getPath() {
        return path;
    }
    public boolean isLocalPath() {
        return isLocalPath;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setLocalPath(boolean isLocalPath) {
        this.isLocalPath = isLocalPath;
    }
    public void setPath(String path) {
        this.path = path;
    }
}
