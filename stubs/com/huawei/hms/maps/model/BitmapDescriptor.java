// Stands in for the Huawei map SDK's BitmapDescriptor: the drawable resource that a marker shows.
package com.huawei.hms.maps.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
