/*
 * Keeps asking the fused provider for high-accuracy fixes every 10 s, and at most every 5 s,
 * writing each non-zero fix to Hawk. The static sRunning marks the one instance whose callback is
 * registered. startLocation removes that instance's callback before registering its own.
 */
package com.security.xinan.util;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.library.utils.HawkKey;
import com.orhanobut.hawk.Hawk;

/**
 * 谷歌定位：在后台持续更新手机当前位置（Hawk hawk_current_lat / hawk_current_Lng），
 * 蓝牙设备上传数据时用它。同一时间只保留一个在跑的定位，新的 startLocation 会停掉旧的。
 */
public class GoogleMapLocationUtils {

    /**
     * The instance whose callback is currently registered. It is read and replaced only under the
     * class lock.
     */
    private static GoogleMapLocationUtils sRunning;

    private final FusedLocationProviderClient mClient;
    private final LocationCallback mCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // One result can carry several locations; they are written in order, so the last valid
            // one ends up stored.
            for (Location location : locationResult.getLocations()) {
                //只有坐标不为0时才保存本次定位的经纬度
                if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                    Hawk.put(HawkKey.CURRENT_LAT, location.getLatitude());
                    Hawk.put(HawkKey.CURRENT_LNG, location.getLongitude());
                }
            }
        }
    };

    public GoogleMapLocationUtils(Context context) {
        // Uses the application context, so the client does not keep an activity alive.
        mClient = LocationServices.getFusedLocationProviderClient(context.getApplicationContext());
    }

    public void startLocation() {
        // The lock makes the swap atomic if two instances start at once. Calling startLocation
        // again on the same instance removes its own callback and then re-adds it.
        synchronized (GoogleMapLocationUtils.class) {
            if (sRunning != null) {
                sRunning.mClient.removeLocationUpdates(sRunning.mCallback);
            }
            sRunning = this;
        }
        LocationRequest request = new LocationRequest();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Callbacks run on the main looper, so the Hawk writes happen on the main thread.
        mClient.requestLocationUpdates(request, mCallback, Looper.getMainLooper());
    }
}
