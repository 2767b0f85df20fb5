// Stands in for AMap's map object: keeps markers, polylines, camera and map type in its plain view,
// and runs the my-location layer through the app's LocationSource.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

import standin.PlainMapView;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final PlainMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean located;

    AMap(PlainMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        view.setOnTap(listener == null ? null : (lat, lng) -> listener.onMapClick(new LatLng(lat, lng)));
    }

    public void clear() {
        view.clearShapes();
    }

    public void moveCamera(CameraUpdate update) {
        view.moveCamera(update.lat, update.lng, update.zoom, update.zoomDelta);
    }

    public Marker addMarker(MarkerOptions options) {
        LatLng p = options.getPosition();
        view.addMarker(p.latitude, p.longitude, options.getIcon() == null ? 0 : options.getIcon().getResId(),
                options.getAnchorU(), options.getAnchorV());
        // The Marker handed back is a bare handle with no methods, so it cannot move or remove
        // what was drawn, unlike AMap's Marker.
        return new Marker();
    }

    /**
     * Returns nothing in this stub, unlike AMap, whose addPolyline returns a Polyline handle.
     */
    public void addPolyline(PolylineOptions options) {
        List<LatLng> points = options.getPoints();
        double[] lats = new double[points.size()];
        double[] lngs = new double[points.size()];
        for (int i = 0; i < lats.length; i++) {
            lats[i] = points.get(i).latitude;
            lngs[i] = points.get(i).longitude;
        }
        view.addLine(lats, lngs, options.getWidth(), options.getColor());
    }

    public void setMapType(int type) {
        view.setMapType(type, type != MAP_TYPE_NORMAL);
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** On: the source is activated and its fixes show as the my-location dot; LOCATE centres the first. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null || enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            located = false;
            locationSource.activate(location -> {
                view.setMyLocation(location);
                if (myLocationType == LOCATION_TYPE_LOCATE && !located && location != null) {
                    located = true;
                    view.moveCamera(location.getLatitude(), location.getLongitude(), Float.NaN, 0);
                }
            });
        } else {
            locationSource.deactivate();
            view.setMyLocation(null);
        }
    }
}
