// Stands in for the Huawei map SDK's Marker: the handle of a marker added to the plain map.
package com.huawei.hms.maps.model;

public class Marker {
    public Marker() {
    }
}
