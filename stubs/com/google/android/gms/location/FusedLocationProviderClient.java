// Stands in for Google Play services' FusedLocationProviderClient: hands on to Android's
// LocationManager (standin.LocationFeed, GPS and network providers) and gives each fix to the
// callback as a LocationResult on the looper asked for. Without location permission no update is
// registered.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.LocationFeed;

public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, LocationFeed> feeds = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (callback == null) {
            Log.w("FusedLocation", "no callback: updates not requested");
            return;
        }
        removeLocationUpdates(callback);
        LocationFeed feed = new LocationFeed(context, new LocationFeed.Sink() {
            @Override
            public void onFix(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onAvailability(boolean available) {
                callback.onLocationAvailability(new LocationAvailability(available));
            }
        });
        if (feed.start(request.getInterval(), looper)) {
            feeds.put(callback, feed);
        } else {
            Log.w("FusedLocation", "missing location permission: updates not requested");
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationFeed feed = feeds.remove(callback);
        if (feed != null) {
            feed.stop();
        }
    }
}
