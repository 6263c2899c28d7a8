// Stands in for Umeng update's UmengUpdateListener: status 0 means an update exists, 1 means none.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
