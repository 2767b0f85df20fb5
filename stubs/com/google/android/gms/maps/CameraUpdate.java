// Stands in for the Google Maps SDK's camera update: a target (NaN keeps it), a zoom (NaN keeps it)
// and a zoom step.
package com.google.android.gms.maps;

public final class CameraUpdate {
    final double lat, lng;
    final float zoom, zoomDelta;

    CameraUpdate(double lat, double lng, float zoom, float zoomDelta) {
        this.lat = lat;
        this.lng = lng;
        this.zoom = zoom;
        this.zoomDelta = zoomDelta;
    }
}
