package com.security.xinan.dto;

/**
 * A device linked to the user. band 1 marks the device to connect; select is set on the client
 * to mark the chosen one.
 */
public class DeviceListDto {
    private String deviceCode;
    private String deviceName;
    private String uname;
    private String image;
    private int band;
    private int relation;
    private boolean conBluetooth;
    private boolean select;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getUname() {
        return uname;
    }

    public String getImage() {
        return image;
    }

    public int getBand() {
        return band;
    }

    public int getRelation() {
        return relation;
    }

    public boolean isConBluetooth() {
        return conBluetooth;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
