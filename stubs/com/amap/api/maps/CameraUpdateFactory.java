// Stands in for AMap's CameraUpdateFactory. The plain view is flat, so tilt and bearing are not
// drawn.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position.target.latitude, position.target.longitude, position.zoom, 0);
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
