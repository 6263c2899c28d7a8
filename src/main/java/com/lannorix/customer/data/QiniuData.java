/*
 * Lazily created singleton that holds one shared FileModel for the app. The FileModel is null
 * until setFileModel stores one.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.chat.vo.FileModel;

public class QiniuData {
    private static QiniuData instance = null;
    public static QiniuData instance() {
        if (instance == null) {
            // The null check repeated inside the lock means two threads that both saw null still
            // create only one instance.
            synchronized (UpdateApkInfoData.class) {
                if (instance == null) {
                    instance = new QiniuData();
                }
            }
        }
        return instance;
    }

    private FileModel fileModel = null;


    public FileModel getFileModel() {
        return fileModel;
    }

    public void setFileModel(FileModel fileModel) {
        this.fileModel = fileModel;
    }
}
