/*
 * Event holding bat and wifi integers. The fields are public and there is no constructor, so both
 * read as zero until they are set.
 */
package com.security.xinan.dto.EventBusModel;

/**
 * 通知UI刷新电量和wifi强度
 */

public class UpDateDeviceInfo {
    public int bat;
    public int wifi;

    public int getBat() {
        return bat;
    }

    public void setBat(int bat) {
        this.bat = bat;
    }

    public int getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }
}
