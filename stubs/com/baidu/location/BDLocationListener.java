// Stands in for Baidu location's BDLocationListener: receives the fixes of a LocationClient on the main looper.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
