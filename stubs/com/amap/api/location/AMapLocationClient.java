// Stands in for AMap's location client: hands on to Android's LocationManager
// (standin.LocationFeed, GPS and network providers) and gives each fix to the listener as an
// AMapLocation, on the main looper; without location permission the listener gets one AMapLocation
// with an error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import standin.LocationFeed;

public class AMapLocationClient {
    private final Context context;
    private final LocationFeed feed;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.feed = new LocationFeed(this.context, this::deliver);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!feed.start(option.getInterval(), Looper.getMainLooper())) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_NO_PERMISSION,
                            "missing location permission"));
                }
            });
        }
    }

    public void stopLocation() {
        feed.stop();
    }

    public void onDestroy() {
        feed.stop();
        listener = null;
    }

    private void deliver(Location location) {
        if (option.isOnceLocation()) {
            feed.stop();
        }
        AMapLocation fix = new AMapLocation(location);
        if (option.isNeedAddress()) {
            fix.lookUpAddress(context);
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }
}
