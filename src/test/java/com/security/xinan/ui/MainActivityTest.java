/*
 * Tests the two main shells, MainActivity and the older MainActivity2, under Robolectric: tab
 * switching, back-to-exit, push token binding, and keeping the linked device's WebSocket or
 * Bluetooth link. Each test starts from a new account via TestMyApplication.logIn and its own
 * device code or MAC, so devices and data of other tests do not mix in. Devices are saved through
 * the API and announced with a SaveDeviceSuccess event on the default EventBus, as the add-device
 * form does. Simulated watches (Wearable) send frames and record what the phone replies.
 * Screens.await polls until a condition holds, and Host.settle gives a fixed time for things that
 * must not happen.
 */
package com.security.xinan.ui;

import static com.security.xinan.ui.auth.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dialog.ToThirdPlatformDialog;
import com.security.xinan.dto.EventBusModel.ConSocketMessage;
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.ui.auth.Screens;
import com.security.xinan.ui.bluetooth.BleService;
import com.security.xinan.ui.find.FindFragment;
import com.security.xinan.ui.location.LocationFragment;
import com.security.xinan.ui.mine.MineFragment;
import com.security.xinan.ui.sport.SportFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import device.Wearable;
import okhttp3.WebSocket;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Whatever fragment the shell currently has in its container, or null.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void tabsShowTheirScreensPushIsRegisteredAndTwoBacksExit() throws Exception {
        TestMyApplication.logIn();
        Host.link("864700000000001", "Grandpa", 1);
        ActivityController<MainActivity> controller = Screens.main();
        MainActivity activity = controller.get();
        // The push service's device id, which the shell must send to the backend as the token.
        String token = PushServiceFactory.getCloudPushService().getDeviceId();
        // Waits for a logged line that starts with the status 200 and names bindDeviceToken,
        // showing the call got a successful reply.
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("200 ") && l.msg.contains("bindDeviceToken")));
        // The same call must carry this exact token in its query.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("bindDeviceToken.json?deviceToken=" + token)));
        assertTrue(shown(activity) instanceof LocationFragment);
        // Outside Chinese the mall and find tabs are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rb_mall).getVisibility());

        activity.findViewById(R.id.rb_mine).performClick();
        await(() -> shown(activity) instanceof MineFragment);
        activity.findViewById(R.id.rb_sport).performClick();
        // Checked after a fixed wait, so a later switch away from the sport tab would also be
        // caught.
        Host.settle();
        assertTrue(shown(activity) instanceof SportFragment);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_sport)).isChecked());
        activity.findViewById(R.id.rb_location).performClick();
        await(() -> shown(activity) instanceof LocationFragment);

        // The first back press only warns with a toast and keeps the screen open; the second one
        // right after finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.press_exit_again)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the shell must unregister it from EventBus, or posts would reach a dead
        // activity.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    /**
     * Under the zh qualifier the app runs in Chinese, so the find tab is shown, unlike in the
     * default locale of the first test.
     */
    @Test
    @Config(qualifiers = "zh")
    public void findAndSportShowTheirPagesAgainAfterRoundTrips() throws Exception {
        TestMyApplication.logIn();
        Host.link("864700000000004", "Grandpa", 1);
        MainActivity activity = Screens.main().get();
        for (int tab : new int[]{R.id.rb_sport, R.id.rb_find}) {
            // Three round trips to the map before the last visit, so a page left hidden by an
            // earlier trip would show up in the checks below.
            for (int trip = 0; trip < 3; trip++) {
                activity.findViewById(tab).performClick();
                Host.settle();
                activity.findViewById(R.id.rb_location).performClick();
                await(() -> shown(activity) instanceof LocationFragment);
            }
            activity.findViewById(tab).performClick();
            Host.settle();
            ViewPager pager = activity.findViewById(R.id.viewPager);
            // The page shown and the one beside it.
            assertEquals(2, pager.getChildCount());
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Alpha 1 on each child means no page is left faded out by an earlier trip.
                assertEquals(1f, pager.getChildAt(i).getAlpha(), 0f);
            }
            // The header still moves the pager.
            activity.findViewById(R.id.ll2).performClick();
            // The header item moves the pager to index 1, its second page.
            assertEquals(1, pager.getCurrentItem());
        }
    }

    @Test
    public void withoutALinkedDeviceTheFindTabIsShown() throws Exception {
        TestMyApplication.logIn();
        ActivityController<MainActivity> controller = Screens.main();
        MainActivity activity = controller.get();
        // With no device linked, the shell opens on the find tab instead of the map.
        await(() -> shown(activity) instanceof FindFragment);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_find)).isChecked());

        // A 4G device is saved (as the add-device form announces it): its socket, no Bluetooth.
        Host.link("864700000000002", "Grandma", 1);
        // Code plus type 1, as the add-device form posts it after the device was saved above.
        EventBus.getDefault().post(new SaveDeviceSuccess("864700000000002", 1));
        await(() -> shown(activity) instanceof LocationFragment);
        // Nothing is started for a 4G device, such as a request to turn Bluetooth on.
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void theOlderMainShellOpensWhenStarted() throws Exception {
        TestMyApplication.logIn();
        Host.link("864700000000003", "Grandpa", 1);
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 activity = controller.get();
        // The shell opens its WebSocket for the linked device asynchronously, so the field is
        // polled until set.
        await(() -> ReflectionHelpers.getField(activity, "mWebSocket") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof LocationFragment);
        // Leaving closes the device's socket.
        controller.pause().stop().destroy();
        // OkHttp's send returns false once a socket is closing or closed, so this shows the
        // destroy closed it.
        assertFalse(((WebSocket) ReflectionHelpers.getField(activity, "mWebSocket")).send("ping"));
    }

    @Test
    public void theLinkedWearableIsConnectedItsFramesRelayedAndItsClockSet() throws Exception {
        // New account, linked wearable, location granted and Bluetooth on, before the shell
        // starts.
        Wearable watch = Host.wearable("A7:00:00:00:00:01");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LocationFragment map = Host.location(controller.get());
        await(watch::isLinked);
        // The phone's fix, which the relay adds to a status.
        Location fix = new Location("gps");
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        // The phone's own updates start once the device's empty position has come over the socket.
        await(() -> {
            // The fix is simulated again on each poll, because the phone only starts listening
            // later; the poll ends when the stored latitude is 22.54.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
            return Double.valueOf(22.54).equals(Hawk.get("hawk_current_lat"));
        });
        // Battery 85 and 1234 steps; the steps are checked at the backend below.
        watch.status(85, 1234);
        // One marker with the device's own icon means the relayed status reached the map.
        await(() -> Host.markers(map).length == 1 && Host.markers(map)[0][2] == R.mipmap.map_ic_dingwei_n);
        assertEquals(22.54, Host.markers(map)[0][0], 1e-9);
        // 85% battery shows as map_ic_p_9; below, 40% shows as map_ic_p_5, and 60% in later tests
        // as map_ic_p_7.
        assertEquals(R.mipmap.map_ic_p_9, Host.battery(map));
        // The watch's reply is "time&" and a clock of six parts: four digits, then five groups of
        // two digits, each after a hyphen.
        assertTrue(watch.received().matches("time&\\d{4}(-\\d{2}){5}"));
        // The step count of the frame was relayed to the backend.
        assertEquals(1234, Api.MINE_API.getMotionNum().execute().body().data.getStep());

        watch.status(40, 1300);
        await(() -> Host.battery(map) == R.mipmap.map_ic_p_5);
        controller.pause().stop().destroy();
    }

    @Test
    public void framesAreCutFromTheStreamAndOnlyAStatusGetsTheTime() throws Exception {
        String mac = "A7:00:00:00:00:02";
        Wearable watch = Host.wearable(mac);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LocationFragment map = Host.location(controller.get());
        await(watch::isLinked);
        // The tail of a frame lost before is dropped; the frame after it counts.
        watch.send("=7&#@&id=" + mac + "&type=1&bat=60&#");
        await(() -> Host.battery(map) == R.mipmap.map_ic_p_7);
        assertTrue(watch.received().startsWith("time&"));
        // An SOS frame must be stored at the backend, yet the watch must get no reply, unlike a
        // status.
        watch.sos();
        await(() -> sos(mac) != null);
        assertNull(watch.received());
        controller.pause().stop().destroy();
    }

    /** A device saved while Bluetooth is off: asked for without holding the screen, connected once on. */
    private static void waitsForBluetooth(Activity activity, Wearable watch, String mac) throws Exception {
        // Posting must return within 5 seconds: waiting for Bluetooth must not hold the main
        // thread.
        long start = System.nanoTime();
        EventBus.getDefault().post(new SaveDeviceSuccess(mac, 1));
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
        // The shell has asked for Bluetooth with a started-for-result request; the watch stays
        // unlinked until it is answered.
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        assertFalse(watch.isLinked());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is on before the OK result arrives, so the shell can connect when it handles
        // the result.
        shadowOf(activity).receiveResult(enable, Activity.RESULT_OK, null);
        await(watch::isLinked);
    }

    @Test
    public void withBluetoothOffBothShellsAskForItAndConnectOnceItIsOn() throws Exception {
        String mac = "A7:00:00:00:24:01";
        Wearable watch = Host.wearable(mac);
        // wearable() turned Bluetooth on; it is turned off again so the shell starts without it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<MainActivity> controller = Screens.main();
        waitsForBluetooth(controller.get(), watch, mac);
        controller.pause().stop().destroy();

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<MainActivity2> older = Robolectric.buildActivity(MainActivity2.class).setup();
        // Waits until the older shell has started a request for Bluetooth before the shared checks
        // run.
        await(() -> shadowOf(older.get()).peekNextStartedActivityForResult() != null);
        waitsForBluetooth(older.get(), watch, mac);
        older.pause().stop().destroy();
    }

    @Test
    public void beforeItsBleServiceIsBoundTheShellTakesSocketModeAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With BleService unbindable, the shell never gets its service; posting the socket message
        // and closing must still not throw.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BleService.class));
        TestMyApplication.logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().post(new ConSocketMessage("864700000024002", true));
        controller.pause().stop().destroy();
    }

    @Test
    public void aLateFailureOfAReplacedSocketLeavesTheNewOne() throws Exception {
        TestMyApplication.logIn();
        Host.link("864700000024003", "Grandpa", 1);
        MainActivity activity = Screens.main().get();
        await(() -> ReflectionHelpers.getField(activity, "mWebSocket") != null);
        WebSocket old = ReflectionHelpers.getField(activity, "mWebSocket");
        EventBus.getDefault().post(new SaveDeviceSuccess("864700000024004", 1));
        // The replaced socket fails after a new device was saved; the listener is an inner class
        // of the activity, so it is made on that instance.
        activity.new WsListener().onFailure(old, new IOException("reset"), null);
        // Six seconds of fake time, so any delayed reconnect the failure schedules has run.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(6));
        WebSocket now = ReflectionHelpers.getField(activity, "mWebSocket");
        // The current socket must still belong to the newer device, whose code ends its URL.
        assertTrue(now.request().url().toString().endsWith("/864700000024004"));
    }

    @Test
    public void aFrameBeginningInThePieceThatEndsTheOneBeforeCounts() throws Exception {
        String mac = "A7:00:00:00:24:05";
        Wearable watch = Host.wearable(mac);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LocationFragment map = Host.location(controller.get());
        await(watch::isLinked);
        // The SOS ends in the second 20-byte piece, where the status begins.
        watch.send("@&id=" + mac + "&type=2&#@&id=" + mac + "&type=1&bat=60&#");
        await(() -> Host.battery(map) == R.mipmap.map_ic_p_7);
        controller.pause().stop().destroy();
    }

    @Test
    public void theOlderShellTakesFramesOnTheBluetoothThreadAndReleasesALinkOnItsWay() throws Exception {
        String mac = "A7:00:00:00:24:06";
        Wearable watch = Host.wearable(mac);
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        await(watch::isLinked);
        // The tab bar is cleared at each frame, which comes on a thread of Bluetooth's own.
        AtomicReference<Thread> tabsOn = new AtomicReference<>();
        ((RadioButton) controller.get().findViewById(R.id.rb_location)).setOnCheckedChangeListener((v, on) -> tabsOn.set(Thread.currentThread()));
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // Sent from a separate thread, as Bluetooth delivers data on its own thread; any exception
        // there is captured, since it would not fail the test by itself.
        Thread binder = new Thread(() -> watch.send("id=" + mac));
        binder.setUncaughtExceptionHandler((t, e) -> failed.set(e));
        binder.start();
        binder.join();
        assertNull(failed.get());
        assertTrue(watch.received().startsWith("time&"));
        await(() -> tabsOn.get() != null);
        // The tab listener ran on the main thread, so the shell moved its UI work there from the
        // Bluetooth thread.
        assertSame(Looper.getMainLooper().getThread(), tabsOn.get());

        // A second device, not in range: its link is still on its way when the screen closes.
        String away = "A7:00:00:00:24:07";
        // A second device that is not in range, so its connection is still pending when the screen
        // closes.
        EventBus.getDefault().post(new SaveDeviceSuccess(away, 1));
        controller.pause().stop().destroy();
        // Exactly one GATT was opened for that device, and it must be closed by the shell's
        // destroy.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(away)).getBluetoothGatts();
        assertEquals(1, gatts.size());
        assertTrue(shadowOf(gatts.get(0)).isClosed());
    }

    @Test
    public void aJumpCancelledByATapOutsideDoesNotFollow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToThirdPlatformDialog dialog = new ToThirdPlatformDialog(activity);
        boolean[] jumped = {false};
        dialog.setCallback(() -> jumped[0] = true);
        dialog.show();
        // What a tap outside the dialog does.
        dialog.cancel();
        // Six seconds of fake time, so a delayed jump would have run if cancelling did not stop
        // it.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(jumped[0]);
    }

    /**
     * The backend's SOS record for the code, or null; the IOException is rethrown unchecked so the
     * call can be used inside await's lambda.
     */
    private static ReceiverDto sos(String code) {
        try {
            return Api.MINE_API.getIndexSOS(code).execute().body().data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
