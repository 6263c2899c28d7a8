// Stands in for Baidu location's LocationClientOption: the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

    public static final int GpsFirst = 1;
    public static final int NetWorkFirst = 2;

    boolean openGps;
    String addrType;
    int scanSpan;
    int priority = NetWorkFirst;
    boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /**
     * Ignored here. Baidu's client converts its fixes into the coordinate type named.
     */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
        cacheDisabled = disable;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
