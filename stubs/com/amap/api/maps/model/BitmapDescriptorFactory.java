// Stands in for AMap's BitmapDescriptorFactory.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        // Keeps the id only and decodes no bitmap, unlike AMap's factory.
        return new BitmapDescriptor(resId);
    }
}
