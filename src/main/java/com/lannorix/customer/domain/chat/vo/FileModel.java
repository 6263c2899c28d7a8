/*
 * Mutable record of one file entry: int id and type, string token, url, expires, icon and
 * originUrl, and an optional duration. QiniuData keeps a single shared instance of this type. No
 * parsing is done here, so expires stays a plain string.
 */
package com.lannorix.customer.domain.chat.vo;

public class FileModel {
    /**
     * Both default to 0 until set.
     */
    private int id,type;
    private String token,url,expires,icon,originUrl;
    /**
     * Boxed, so it reads as null when no duration was set.
     */
    private Float duration;

    public Float getDuration() {
        return duration;
    }

    public String getExpires() {
        return expires;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
