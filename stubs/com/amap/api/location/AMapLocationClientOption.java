// Stands in for AMap's location options. Interval, one-shot and address lookup steer the stand-in
// client; the others (scene, mode, wifi scan, mock, timeout, cache) have no meaning over
// LocationManager and are accepted only.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Only Sport is defined here; AMap's enum also has SignIn and Transport.
     */
    public enum AMapLocationPurpose { Sport }

    /**
     * AMap's enum also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * This stub ignores the flag. In AMap, a one-shot request with it set answers with the most
     * accurate fix of its first seconds rather than the first fix.
     */
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }

    long getInterval() {
        return interval;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
