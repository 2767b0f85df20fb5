// Stands in for the Huawei map SDK's internal converter provider.util.bab between the public
// LatLng/LatLngBounds and the internal bcz/bcs.Bounds, as provider/impl/bab.java uses it.
package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.bcs;
import com.huawei.hms.maps.bcz;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;

public final class bab {
    private bab() {
    }

    public static bcz a(LatLng latLng) {
        return latLng == null ? null : new bcz(latLng.latitude, latLng.longitude);
    }

    public static LatLng a(bcz point) {
        return point == null ? null : new LatLng(point.a, point.b);
    }

    public static bcs.Bounds a(LatLngBounds bounds) {
        return bounds == null ? null : new bcs.Bounds(a(bounds.southwest), a(bounds.northeast));
    }
}
