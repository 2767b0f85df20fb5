package com.security.xinan.dto;

import java.io.Serializable;

/**
 * An alert, from a push summary or from the SOS and fault queries. Serializable so it can travel
 * in a Bundle; it is also kept in Hawk. type 1 is SOS, any other value a device fault. lat and lng
 * are text, parsed where used.
 */
public class ReceiverDto implements Serializable {
    private int type;
    private String image;
    private String uname;
    private String createTime;
    private String address;
    private String lat;
    private String lng;

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getUname() {
        return uname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
