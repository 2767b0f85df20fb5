/*
 * Mutable data holder for one device's state, with a getter and a setter for each field and no
 * validation or derived values.
 */
package com.security.xinan.dto;

public class SelectDeviceDto {

    private String address;
    /**
     * The boolean getter uses the is prefix, isOnLine, while the setter keeps the set prefix.
     */
    private boolean onLine;
    /**
     * Int fields that are never set read as 0, so an absent value looks the same as a real zero.
     */
    private int bat;
    private int csq;
    private int bind;
    /**
     * The image string stays null until it is set.
     */
    private String image;
    /**
     * The coordinates are stored as plain doubles with no range check, and read as 0.0 when unset.
     */
    private double lat;
    private double lng;
    private int relation;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public int getBat() {
        return bat;
    }

    public void setBat(int bat) {
        this.bat = bat;
    }

    public int getCsq() {
        return csq;
    }

    public void setCsq(int csq) {
        this.csq = csq;
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
