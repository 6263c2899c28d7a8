/*
 * Holds one share grid cell, an icon resource id and a label; ShareDialog fills it from the
 * ShareConfig arrays and hands lists of them to ShareAdapter.
 */
package com.renbenix.sharelib.bean;

public class DisplayBean {
    private int shareIcon;
    private String shareName;

    public int getShareIcon() {
        return shareIcon;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareIcon(int shareImage) {
        this.shareIcon = shareImage;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
