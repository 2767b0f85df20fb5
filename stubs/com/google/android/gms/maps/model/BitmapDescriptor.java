// Stands in for the Google Maps SDK's BitmapDescriptor: the drawable resource that a marker shows.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
