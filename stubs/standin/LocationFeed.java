// Stand-in support for the AMap, Google and Huawei location clients: registers with Android's
// LocationManager (GPS and network providers) and hands every fix, and every provider switched on
// or off, to one sink. The host feeds it like any app: a real fix, or the test's LocationManager.
package standin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

public final class LocationFeed implements LocationListener {

    public interface Sink {
        void onFix(Location location);

        default void onAvailability(boolean available) {
        }
    }

    private final Context context;
    private final LocationManager manager;
    private final Sink sink;

    public LocationFeed(Context context, Sink sink) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.sink = sink;
    }

    /** Starts updates on looper (the main looper when null); false when location permission is missing. */
    public boolean start(long intervalMs, Looper looper) {
        stop();
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED
                && context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, intervalMs, 0f, this,
                            looper != null ? looper : Looper.getMainLooper());
                }
            }
            return true;
        } catch (SecurityException e) {
            stop();
            return false;
        }
    }

    public void stop() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        sink.onFix(location);
    }

    @Override
    public void onProviderEnabled(String provider) {
        sink.onAvailability(true);
    }

    @Override
    public void onProviderDisabled(String provider) {
        sink.onAvailability(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
