// Stands in for AMap's geocode search, whose answers come from AMap's servers: a plain stand-in
// that asks Android's Geocoder on a worker thread and answers the listener on the main looper, with
// code 1000 when the Geocoder answered and an empty result otherwise.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int SUCCESS = 1000;
    private static final int NO_ANSWER = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Geocoder geocoder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Thread(() -> {
            String line = "";
            int code = NO_ANSWER;
            try {
                LatLonPoint point = query.point;
                List<Address> found = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                code = SUCCESS;
                if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                    line = found.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                // no answer: an empty address with a failure code
            }
            RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(line));
            int answer = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, answer);
                }
            });
        }).start();
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        new Thread(() -> {
            List<GeocodeAddress> matches = new ArrayList<>();
            int code = NO_ANSWER;
            String name = query.locationName == null ? "" : query.locationName;
            // The city only joins the searched text, put in front unless the name already holds
            // it, unlike AMap, where the city narrows the search.
            if (query.city != null && !name.contains(query.city)) {
                name = query.city + " " + name;
            }
            try {
                List<Address> found = geocoder.getFromLocationName(name, 5);
                code = SUCCESS;
                if (found != null) {
                    for (Address a : found) {
                        matches.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
                    }
                }
            } catch (Exception e) {
                // no answer: no matches with a failure code
            }
            GeocodeResult result = new GeocodeResult(matches);
            int answer = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onGeocodeSearched(result, answer);
                }
            });
        }).start();
    }
}
