/*
 * Robolectric tests of the Location tab's map fragment against the test server. They cover markers
 * that follow device reports, the device picker, the SOS and fault dialogs and navigation, the
 * choice of map view by locale and manufacturer, the online light, the phone's own position
 * updates, and a tip that survives recreation. Each test logs in and links devices with Host.link,
 * then optionally posts positions with Host.report. It then starts MainActivity and gets the
 * fragment through Host.location, and waits because answers arrive asynchronously. Most tests end
 * by pausing, stopping and destroying the controller so the screen's listeners end inside the
 * test.
 */
package com.security.xinan.ui.location;

import static com.security.xinan.ui.Host.markers;
import static com.security.xinan.ui.auth.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.constant.EventBusConst;
import com.library.constant.EventCenter;
import com.library.http.JsonUtil;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dialog.DeviceDialog;
import com.security.xinan.dialog.SosDialog;
import com.security.xinan.dto.EventBusModel.SocketOnMessage;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.auth.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {

    /**
     * setup runs the activity through create, start, resume and visible in one call.
     */
    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * True only when exactly one marker exists, its first value equals lat exactly, and its third
     * value is the device icon; a second marker, such as the phone's, makes it false.
     */
    private static boolean at(LocationFragment map, double lat) {
        double[][] m = markers(map);
        return m.length == 1 && m[0][0] == lat && m[0][2] == R.mipmap.map_ic_dingwei_n;
    }

    /**
     * Compares icons by the resource id the drawable was created from, not by pixels.
     */
    private static int icon(LocationFragment map, int id) {
        return shadowOf(((ImageView) map.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Counts every SOS or device dialog shown so far in the test, so the count only grows and a
     * dismissed dialog still counts.
     */
    private static long alerts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SosDialog || d instanceof DeviceDialog).count();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theDeviceShowsWhereTheServerHasItAndMovesWithIt() throws Exception {
        TestMyApplication.logIn();
        String code = "864700000000011";
        Host.link(code, "Grandpa", 2);
        Host.report(code, 22.54, 113.95, 55, 18);
        ActivityController<MainActivity> controller = Screens.main();
        LocationFragment map = Host.location(controller.get());
        View view = map.getView();
        await(() -> at(map, 22.54));
        assertEquals(View.VISIBLE, view.findViewById(R.id.googlemapview).getVisibility());
        // The address line shows the coordinates with five decimals, e.g. 22.54 becomes 22.54000.
        await(() -> "22.54000, 113.95000".equals(((TextView) view.findViewById(R.id.tv_address)).getText().toString()));
        // Each socket MainActivity opens first shows an unknown battery, until the server's push.
        await(() -> Host.battery(map) == R.mipmap.map_ic_p_6 && icon(map, R.id.iv_signal) == R.mipmap.map_ic_wifi_2);

        View mapView = view.findViewById(R.id.googlemapview);
        // zoom is a private field of the map view, read before and after the zoom-in button, which
        // raises it by one level.
        float zoom = ReflectionHelpers.getField(mapView, "zoom");
        view.findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(zoom + 1, (float) ReflectionHelpers.getField(mapView, "zoom"), 0.01f);
        view.findViewById(R.id.iv_satellite).performClick();
        assertTrue(ReflectionHelpers.getField(mapView, "satellite"));

        // A new position reaches the server; its socket moves the marker.
        Host.report(code, 22.55, 113.96, 54, 18);
        await(() -> at(map, 22.55));
        // A guardian sees the online light: red while the device reports. (A report that comes
        // before the fragment knows its device leaves the light as it is.)
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_light).getVisibility());
        // The online light must be visible and show the red resource once the device reports.
        assertEquals(R.mipmap.map_ic_red_light, icon(map, R.id.iv_light));
        controller.pause().stop().destroy();
    }

    @Test
    public void thePickerSwitchesTheMapToTheChosenDevice() throws Exception {
        TestMyApplication.logIn();
        Host.link("864700000000021", "Grandpa", 1);
        Host.link("864700000000022", "Grandma", 1);
        Host.report("864700000000021", 22.54, 113.95, 80, 25);
        Host.report("864700000000022", 31.23, 121.47, 80, 25);
        ActivityController<MainActivity> controller = start();
        LocationFragment map = Host.location(controller.get());
        // The device chosen last (saved last) is shown first.
        await(() -> at(map, 31.23));

        map.getView().findViewById(R.id.iv_avatar).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 carries the select mark as the current device, and tapping row 1 must close the
        // popup, move the marker to 22.54 and store that device's code.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_select).getVisibility());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(popup.isShowing());
        await(() -> at(map, 22.54));
        assertEquals("864700000000021", Hawk.get("hawk_select_device_code"));
        controller.pause().stop().destroy();
    }

    @Test
    public void sosAndFaultButtonsShowTheServersAlertsAndNavigationOffersTheMapApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestMyApplication.logIn();
        String code = "864700000000031";
        Host.link(code, "Grandpa", 1);
        Host.report(code, 22.54, 113.95, 80, 25);
        // Two alert frames are uploaded for the device before the screen opens, so the SOS and
        // maintenance buttons have server alerts to fetch.
        alert(code, "2");
        alert(code, "3");
        // Location permissions let navigation take the phone's fix, and the installed maps package
        // makes that app appear among the navigation choices.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        LocationFragment map = Host.location(activity);
        await(() -> at(map, 22.54));

        map.getView().findViewById(R.id.iv_sos).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SosDialog);
        Dialog sos = ShadowDialog.getLatestDialog();
        assertEquals("Grandpa", text(sos, R.id.tv_name));
        assertEquals("22.54000, 113.95000", text(sos, R.id.tv_address));
        // Navigation, under the Google map: the phone's fix, then the map apps installed.
        sos.findViewById(R.id.tv_nav).performClick();
        Location fix = new Location("gps");
        fix.setLatitude(22.60);
        fix.setLongitude(114.00);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        await(() -> activity.getString(R.string.Positioning_success).equals(ShadowToast.getTextOfLatestToast()));
        Dialog apps = ShadowDialog.getLatestDialog();
        Screens.tapText(apps.getWindow().getDecorView(), "Google Map");
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        // The navigation target is the device's position (22.54, 113.95), not the phone's fix at
        // 22.60, 114.00.
        assertEquals("google.navigation:q=22.54,113.95", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
        // Dismissing the SOS dialog lets the next latest-dialog check see only the DeviceDialog.
        sos.dismiss();

        map.getView().findViewById(R.id.iv_maintain).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DeviceDialog);
        assertEquals("Grandpa", text(ShadowDialog.getLatestDialog(), R.id.tv_name));
        controller.pause().stop().destroy();
    }

    /**
     * Uploads one frame synchronously, with the device code under "id" and the alert type, and
     * asserts that the server accepted it.
     */
    private static void alert(String code, String type) throws Exception {
        Map<String, String> frame = new HashMap<>();
        frame.put("id", code);
        frame.put("type", type);
        assertTrue(Api.MINE_API.uploadBluetoothInfo(frame).execute().body().isOk());
    }

    @Test
    public void theMapIsAMapForChineseHuaweiOnEmuiElseGoogle() throws Exception {
        TestMyApplication.logIn();
        Host.link("864700000000051", "Grandpa", 1);
        // The default locale is saved and restored in finally, because shownMap reads it and later
        // tests would inherit it.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals(R.id.mapview, shownMap());
            Locale.setDefault(Locale.US);
            assertEquals(R.id.googlemapview, shownMap());
            // With the US locale kept, the manufacturer value alone switches the shown view to the
            // third map.
            ShadowBuild.setManufacturer("HUAWEI");
            assertEquals(R.id.huaweimapview, shownMap());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Asserts that no earlier view was already visible before recording one, so at most one map
     * view shows; it returns 0 when none is visible, which fails the caller's equality.
     */
    private static int shownMap() throws InterruptedException {
        ActivityController<MainActivity> controller = Screens.main();
        View view = Host.location(controller.get()).getView();
        int shown = 0;
        for (int id : new int[]{R.id.mapview, R.id.huaweimapview, R.id.googlemapview}) {
            if (view.findViewById(id).getVisibility() == View.VISIBLE) {
                assertEquals(0, shown);
                shown = id;
            }
        }
        controller.pause().stop().destroy();
        // The screen's answers still on their way (the device it selects and binds) come now, not
        // into the next test's application.
        Host.settle();
        return shown;
    }

    @Test
    public void alertsTakeTheirBranch() throws Exception {
        TestMyApplication.logIn();
        String code = "864700000000041";
        Host.link(code, "Grandpa", 1);
        ActivityController<MainActivity> controller = start();
        LocationFragment map = Host.location(controller.get());
        // The fragment stores the selected code once the device list arrives, and button taps
        // before that would find no device.
        await(() -> code.equals(Hawk.get("hawk_select_device_code")));
        // No SOS on the server: nothing opens.
        map.getView().findViewById(R.id.iv_sos).performClick();
        Host.settle();
        assertEquals(0, alerts());
        // A pushed fault only turns the maintenance icon red; a pushed SOS opens its dialog.
        ReceiverDto fault = JsonUtil.fromJson("{\"type\":2,\"uname\":\"Grandpa\"}", ReceiverDto.class);
        EventBus.getDefault().post(new EventCenter<>(EventBusConst.GET_PUSH_RECEIVER, fault));
        assertEquals(R.mipmap.map_ic_weixiu_red, icon(map, R.id.iv_maintain));
        assertEquals(0, alerts());
        ReceiverDto sos = JsonUtil.fromJson("{\"type\":1,\"uname\":\"Grandpa\"}", ReceiverDto.class);
        EventBus.getDefault().post(new EventCenter<>(EventBusConst.GET_PUSH_RECEIVER, sos));
        // The SOS push both opens its dialog and turns the SOS icon red, while the earlier fault
        // push only changed the maintenance icon.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SosDialog);
        assertEquals(R.mipmap.map_ic_sos_red, icon(map, R.id.iv_sos));
        controller.pause().stop().destroy();
    }

    @Test
    public void theLightStopsBlinkingWhenTheDeviceGoesOffLineAfterAPause() throws Exception {
        TestMyApplication.logIn();
        String code = "864700000000261";
        Host.link(code, "Grandpa", 2);
        ActivityController<MainActivity> controller = Screens.main();
        LocationFragment map = Host.location(controller.get());
        await(() -> code.equals(Hawk.get("hawk_select_device_code")));
        // Frames come only as the clock goes on, so the blinking lasts across the pause.
        ShadowChoreographer.setPaused(true);
        // An online report starts the light, then the pause and resume come before the offline
        // report.
        EventBus.getDefault().post(new SocketOnMessage("{\"onLine\":true,\"lat\":22.54,\"lng\":113.95}"));
        controller.pause().resume();
        EventBus.getDefault().post(new SocketOnMessage("{\"onLine\":false,\"lat\":22.54,\"lng\":113.95}"));
        // Ten 25 ms steps advance the looper 250 ms, so any pending blink steps would run before
        // the checks.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertEquals(R.mipmap.map_ic_green_light, icon(map, R.id.iv_light));
        // A delta of 0 requires the alpha to be exactly 1, fully opaque, with no blink frame left
        // behind.
        assertEquals(1f, map.getView().findViewById(R.id.iv_light).getAlpha(), 0f);
        controller.pause().stop().destroy();
    }

    @Test
    public void thePhonesFixesNoLongerReachTheMapOnceTheScreenIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestMyApplication.logIn();
        // A device with no position yet: the map shows the phone.
        Host.link("864700000000262", "Grandpa", 1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = start();
        View mapView = Host.location(controller.get()).getView().findViewById(R.id.googlemapview);
        // The phone's own updates start once the device's empty position has come over the socket.
        await(() -> {
            fix(app, 22.60, 0);
            return phoneAt(mapView, 22.60);
        });
        controller.pause().stop().destroy();
        // Second 20 is more than 10 s after the first fix at second 0, so the rate limit would let
        // it through; if 22.70 is absent, it is because the screen is gone.
        fix(app, 22.70, 20);
        Host.settle();
        assertFalse(phoneAt(mapView, 22.70));
    }

    /** A fix of the phone at a second of its clock: the map takes one each 10 s at most. */
    private static void fix(Application app, double lat, long second) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(114.00);
        // Only the fix's elapsed-realtime clock is set, and the map's once-per-10-seconds limit is
        // measured on that clock.
        fix.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(second));
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    private static boolean phoneAt(View mapView, double lat) {
        // shapes is the map view's private list, and each shape carries a lats array and an icon
        // id; the phone is the shape with the positioning icon.
        for (Object shape : (List<?>) ReflectionHelpers.getField(mapView, "shapes")) {
            if (((double[]) ReflectionHelpers.getField(shape, "lats"))[0] == lat
                    && (int) ReflectionHelpers.getField(shape, "icon") == R.mipmap.c2_ic_positioning) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anSosDialogIsBuiltForAScreenOnItsWayOut() throws Exception {
        TestMyApplication.logIn();
        ActivityController<MainActivity> controller = start();
        controller.get().finish();
        // Building the dialog after finish() must not throw, and the test has no other assertion.
        new SosDialog(controller.get(), JsonUtil.fromJson("{\"type\":1,\"uname\":\"Grandpa\"}", ReceiverDto.class));
        controller.pause().stop().destroy();
    }

    @Test
    public void theLocationTipKeepsItsTextWhenTheScreenTurns() throws Exception {
        TestMyApplication.logIn();
        String code = "864700000024009";
        Host.link(code, "Grandpa", 1);
        ActivityController<MainActivity> controller = start();
        await(() -> code.equals(Hawk.get("hawk_select_device_code")));
        Host.location(controller.get()).showLocationDialog();
        Host.settle();
        // recreate rebuilds the activity and its fragments, so the tip is found again as the first
        // restored child fragment of the new location fragment.
        controller.recreate();
        Host.settle();
        View tip = Host.location(controller.get()).getChildFragmentManager().getFragments().get(0).getView();
        // The tip's content must still be the localized location-service message after the
        // rebuild, not blank.
        assertEquals("请在设置中开启手机定位服务", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        controller.pause().stop().destroy();
    }
}
