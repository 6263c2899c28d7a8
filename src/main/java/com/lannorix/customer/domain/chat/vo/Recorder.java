/*
 * Pairs a float time with a file path string set through the constructor. Both fields are
 * package-private, so code in the same package can read and change them without the accessors.
 */
package com.lannorix.customer.domain.chat.vo;

public class Recorder {

    float time;
    String filePathString;

    public Recorder(float time, String filePath) {
        super();
        this.time = time;
        this.filePathString = filePath;
    }

    public String getFilePathString() {
        return filePathString;
    }

    public float getTime() {
        return time;
    }

    public void setFilePathString(String filePath) {
        this.filePathString = filePath;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
