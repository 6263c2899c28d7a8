/*
 * Describes one upload: token, upload type, path, an int type, an optional duration, and the
 * content as a File, a byte array, or both. Nothing here enforces which of path, file or data is
 * filled.
 */
package com.lannorix.customer.domain.chat.to;

import java.io.File;

public class UploadFileEntity {
    private String uploadType, token, path;
    private int type;
    /**
     * Boxed Float, so an unset duration reads as null rather than 0.
     */
    private Float duration;
    private File file;
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public Float getDuration() {
        return duration;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Takes a primitive float and autoboxes it, so the field is non-null after this call.
     */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Accepts null, which clears the duration.
     */
    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }
}
