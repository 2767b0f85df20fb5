// Stands in for AMap's UI settings. The plain map view draws no buttons, so these are accepted
// only.
package com.amap.api.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomPosition(int position) {
    }
}
