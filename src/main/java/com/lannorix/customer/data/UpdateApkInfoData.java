/*
 * Lazily created singleton that keeps one UpdateApkInfo for the whole process. The value stays
 * null until setUpdateApkInfo is called.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.UpdateApkInfo;

public class UpdateApkInfoData {
    private static UpdateApkInfoData instance = null;
    public static UpdateApkInfoData instance() {
        if (instance == null) {
            // Checking for null again under the lock lets only the first of two racing threads
            // create the instance.
            synchronized (UpdateApkInfoData.class) {
                if (instance == null) {
                    instance = new UpdateApkInfoData();
                }
            }
        }
        return instance;
    }
    private UpdateApkInfo updateApkInfo = null;

    public UpdateApkInfo getUpdateApkInfo() {
        return updateApkInfo;
    }

    public void setUpdateApkInfo(UpdateApkInfo updateApkInfo) {
        this.updateApkInfo = updateApkInfo;
    }
}
