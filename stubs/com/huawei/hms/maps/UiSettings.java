// Stands in for the Huawei map SDK's UI settings. The plain map view draws no buttons, so these are
// accepted only.
package com.huawei.hms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
