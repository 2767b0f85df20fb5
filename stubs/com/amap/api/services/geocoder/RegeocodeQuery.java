// Stands in for AMap's reverse-geocode query: a point, a radius in metres and its coordinate
// system.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    /** Android's Geocoder takes no radius nor coordinate system: the stand-in uses the point alone. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
