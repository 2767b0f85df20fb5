// Stands in for the Huawei map SDK's CameraUpdateFactory.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

/**
 * Makes camera moves: a target with a zoom, or a one-level zoom step.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target.latitude, target.longitude, zoom, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(Double.NaN, Double.NaN, Float.NaN, 1);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(Double.NaN, Double.NaN, Float.NaN, -1);
    }
}
