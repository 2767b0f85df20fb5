package com.security.xinan.dto;

import java.io.Serializable;

/**
 * A device model offered for adding. Serializable so it can travel in a Bundle. A deviceType of
 * "4G" goes to QR scanning; any other type goes to Bluetooth search.
 */
public class BluetoothDeviceDto implements Serializable {
    private String title;
    private String deviceType;
    private String devicePic;
    private String selectPic;
    private String addDeviceIcon;

    public String getTitle() {
        return title;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDevicePic() {
        return devicePic;
    }

    public String getSelectPic() {
        return selectPic;
    }

    public String getAddDeviceIcon() {
        return addDeviceIcon;
    }
}
