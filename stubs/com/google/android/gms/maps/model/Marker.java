// Stands in for the Google Maps SDK's Marker: the handle of a marker added to the plain map.
package com.google.android.gms.maps.model;

public class Marker {
    public Marker() {
    }
}
