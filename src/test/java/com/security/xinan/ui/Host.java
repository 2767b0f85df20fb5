package com.security.xinan.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ImageView;

import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.ui.location.LocationFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.Wearable;

/** What the tests of the main shell, the map and the device link share. */
public final class Host {
    private Host() {
    }

    /** Runs the main looper for a while, for what should not happen. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Links the device to the logged-in account; relation 1 wearer, 2 guardian. */
    public static void link(String code, String name, int relation) throws IOException {
        assertTrue(Api.MINE_API.saveDeviceUser(code, "", name, "1", "60", "170", "70", relation).execute().body().isOk());
    }

    /** A wearable linked to a new logged-in account, with location granted and Bluetooth on. */
    public static Wearable wearable(String mac) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        TestMyApplication.logIn();
        link(mac, "Grandpa", 1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return new Wearable(app, mac);
    }

    /** A status frame of the device as a phone relays it: a position, battery and signal. */
    public static void report(String code, double lat, double lng, int bat, int csq) throws IOException {
        Map<String, String> frame = new HashMap<>();
        frame.put("id", code);
        frame.put("type", "1");
        frame.put("bat", "" + bat);
        frame.put("csq", "" + csq);
        frame.put("lat", "" + lat);
        frame.put("lng", "" + lng);
        assertTrue(Api.MINE_API.uploadBluetoothInfo(frame).execute().body().isOk());
    }

    /** The battery icon the map shows. */
    public static int battery(LocationFragment fragment) {
        ImageView icon = fragment.getView().findViewById(R.id.iv_electricity);
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    public static LocationFragment location(androidx.fragment.app.FragmentActivity activity) {
        return (LocationFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_location");
    }

    /** The markers the map of the fragment shows, each {lat, lng, icon}. */
    public static double[][] markers(LocationFragment fragment) {
        View map = fragment.getView().findViewById(R.id.googlemapview);
        List<?> shapes = ReflectionHelpers.getField(map, "shapes");
        double[][] points = new double[shapes.size()][];
        for (int i = 0; i < points.length; i++) {
            points[i] = new double[]{((double[]) ReflectionHelpers.getField(shapes.get(i), "lats"))[0],
                    ((double[]) ReflectionHelpers.getField(shapes.get(i), "lngs"))[0],
                    (int) ReflectionHelpers.getField(shapes.get(i), "icon")};
        }
        return points;
    }
}
