// Stands in for AMap's Marker: the handle of a marker added to the plain map.
package com.amap.api.maps.model;

public class Marker {
    public Marker() {
    }
}
