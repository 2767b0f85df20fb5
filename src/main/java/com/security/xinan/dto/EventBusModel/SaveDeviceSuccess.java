/*
 * Immutable event carrying a mac string and an int type, both fixed when the object is
 * constructed.
 */
package com.security.xinan.dto.EventBusModel;

public class SaveDeviceSuccess {
    private String mac;
    private int  type;
    public SaveDeviceSuccess(String mac,int type) {
        this.mac = mac;
        this.type= type;
    }

    public String getMac() {
        return mac;
    }

    public int getType() {
        return type;
    }
}
