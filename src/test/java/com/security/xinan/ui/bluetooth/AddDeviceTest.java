/*
 * Drives the device-adding screens under Robolectric: choose a model, choose a role, search over
 * BLE, fill in the wearer form, then check what the server stored and the QR dialog that follows.
 * Robolectric's shadow Bluetooth adapter and LE scanner take the radio's place. advertise hands a
 * result to each scan callback registered at that moment, and the tests read the scanner's
 * callback list to tell whether a scan is running. Other screen tests reuse the public static
 * helpers tap, next and pickBirthday. grantAll has to run before a screen checks its permissions,
 * or the screen requests them instead.
 */
package com.security.xinan.ui.bluetooth;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.tapText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.library.utils.SdCardUtil;
import com.nanchen.compresshelper.CompressHelper;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.BluetoothDeviceDto;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.dto.ScanCodeDto;
import com.security.xinan.ui.auth.Screens;
import com.security.xinan.ui.mine.AddDeviceInfoActivity2;
import com.security.xinan.ui.mine.ScanQRCodeActivity;

import device.Wearable;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Adding a device (D1 through a BLE search) and the screens it passes; what the device tests share. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /** Taps a view of a dialog or a list row (ButterKnife ignores a second tap until the looper has run). */
    public static void tap(View view) {
        view.performClick();
        // Idling also runs whatever the click posted, such as a dialog being shown or a list
        // update, so the caller can read the result on the next line.
        ShadowLooper.idleMainLooper();
    }

    /** The screen the activity opens next, checked to be the given one and set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        Intent started = Screens.next(from);
        // Fails here if the intent names another screen, before anything is built from it.
        assertOpens(screen, started);
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen has its views inflated and attached.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Sets the date picker on screen to today less the years, plus the months, and confirms it. */
    public static void pickBirthday(int years, int months, String confirm) {
        // The picker is taken to be the most recently shown dialog, so the tap that opens it must
        // come just before this call.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Calendar birth = Calendar.getInstance();
        // With years 30 and months -1 the date lands 30 years and one month back, so an age
        // counted in whole years from it is 30.
        birth.add(Calendar.YEAR, -years);
        birth.add(Calendar.MONTH, months);
        // Wheels are collected in depth-first view order and are taken as year, month and day in
        // that order.
        List<WheelView> wheels = new ArrayList<>();
        for (View view : views(picker, new ArrayList<>())) {
            if (view instanceof WheelView) {
                wheels.add((WheelView) view);
            }
        }
        // Item indexes are offsets: the year wheel counts from 1900, the month wheel takes
        // Calendar's zero-based month as is, and the one-based day drops by one.
        wheels.get(0).setCurrentItem(birth.get(Calendar.YEAR) - 1900);
        wheels.get(1).setCurrentItem(birth.get(Calendar.MONTH));
        // The day is capped at 28 so the index exists in every month; a 31st becomes index 27, the
        // 28th.
        wheels.get(2).setCurrentItem(Math.min(birth.get(Calendar.DAY_OF_MONTH), 28) - 1);
        tapText(picker, confirm);
    }

    /**
     * Collects the view and all its descendants, each parent before its children, into the given
     * list and returns that same list.
     */
    private static List<View> views(View view, List<View> found) {
        found.add(view);
        // The instanceof check in the loop condition ends the loop at once for a leaf, so a plain
        // view adds only itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Grants location, both Bluetooth runtime permissions and storage to the test application, so
     * the screens' checks for them succeed.
     */
    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A device advertising under the name, seen by every scan running now. */
    private static void advertise(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The name set on this device's shadow is the name a listener reads from the scan result's
        // device.
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // Only callbacks registered now receive the result; a scan started afterwards does not see
        // this device.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // The result carries no scan record, an RSSI of -50 and a timestamp of 0.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
    }

    /**
     * Opens the search screen as the role screen would, with an empty device DTO and the role
     * extra, and taps cb_open before returning, as the searching tests do before tv_search_device.
     */
    private static SearchDeviceActivity search() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDeviceActivity.class)
                .putExtra("data", new BluetoothDeviceDto()).putExtra("deviceRelated", "穿戴者");
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class, intent).setup().get();
        tap(search.findViewById(R.id.cb_open));
        return search;
    }

    @Test
    public void wearerAddsABandFoundOverBleAndGetsItsQrCode() throws Exception {
        TestMyApplication.logIn();
        grantAll();
        // The adapter is on, so the search starts scanning without the enable request that the
        // timeout test goes through.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The later search lists exactly one device and the saved band carries this MAC, so this
        // object is what the scan finds.
        new Wearable(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:01");
        SelectDeviceListActivity models = Robolectric.buildActivity(SelectDeviceListActivity.class).setup().get();
        RecyclerView list = models.findViewById(R.id.recyclerView);
        // The model list holds two rows: the second leads to the role screen, while the first goes
        // straight to the QR scan.
        await(() -> list.getChildCount() == 2);
        tap(list.getChildAt(1));
        SelectRelatedPersonActivity role = next(models, SelectRelatedPersonActivity.class);
        tap(role.findViewById(R.id.tv_relation_user));
        SearchDeviceActivity search = next(role, SearchDeviceActivity.class);
        tap(search.findViewById(R.id.cb_open));
        tap(search.findViewById(R.id.tv_search_device));
        // One second of looper time lets the running scan deliver its result to the list.
        shadowOf(search.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView found = search.findViewById(R.id.recyclerView);
        await(() -> found.getChildCount() == 1);
        tap(found.getChildAt(0).findViewById(R.id.tv_relation_guardian));

        AddDeviceInfoActivity2 form = next(search, AddDeviceInfoActivity2.class);
        TextView relation = form.findViewById(R.id.tvRelation);
        // The form fills its relation and age fields after it opens, so both are awaited before
        // reading.
        await(() -> relation.length() > 0 && ((TextView) form.findViewById(R.id.tv_age)).length() > 0);
        assertEquals(form.getString(R.string.relation_user), relation.getText().toString());
        tap(form.findViewById(R.id.tv_grandma));
        tap(form.findViewById(R.id.iv_name));
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview)).setCurrentItem(2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        tap(form.findViewById(R.id.ll_blood));
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview)).setCurrentItem(1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        tap(form.findViewById(R.id.ll_age));
        // A birthday 30 years and one month back shows as 30 years old.
        pickBirthday(30, -1, "OK");
        assertEquals("30" + form.getString(R.string.year_old), ((TextView) form.findViewById(R.id.tv_age)).getText().toString());
        ((EditText) form.findViewById(R.id.et_height)).setText("160");
        tap(form.findViewById(R.id.tv_save));
        // Saving finishes the model and role screens left behind in the flow.
        await(() -> models.isFinishing() && role.isFinishing());

        // The first linked device on page 0 must be the band just saved: its code is this MAC and
        // its relation is 1 after the user role was picked.
        DeviceListDto band = Api.MINE_API.getLindedDevice(0).execute().body().data.get(0);
        assertEquals("AA:BB:CC:DD:EE:01", band.getDeviceCode());
        assertEquals(1, band.getRelation());
        // The image is an upload made while saving, not a preset address.
        assertTrue(band.getImage(), band.getImage().contains("/files/upload-"));
        ScanCodeDto wearer = Api.MINE_API.getDeviceInfo("AA:BB:CC:DD:EE:01").execute().body().data;
        assertEquals(form.getString(R.string.grandpa), wearer.getUname());
        // The avatar saved is the member's picked by name, not the preset tapped before.
        File grandpa = CompressHelper.getDefault(form).compressToFile(new File(SdCardUtil.PROJECT_FILE_PATH + "me_avatar_grandpa.png"));
        try (InputStream image = new URL(band.getImage()).openStream()) {
            assertArrayEquals(Files.readAllBytes(grandpa.toPath()), image.readAllBytes());
        }
        // Blood type 2, age 30 and height 160 come from the wheel, the birthday and the height
        // field set above.
        assertEquals(Arrays.asList(2, 30, 160), Arrays.asList(wearer.getBloodType(), wearer.getAge(), wearer.getHeight()));
        // After saving, the latest dialog is the one showing the new device's QR code.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());
        tap(qr.findViewById(R.id.tv_save_qrcode));
        // Saving the QR code starts an activity whose EXTRA_INTENT is an ACTION_SEND share
        // carrying a stream.
        Intent share = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFourGModelAndAGuardianGoToTheQrScanAsGuardian() throws Exception {
        // Runs without a login or granted permissions; only the intents that a model and a role
        // start are checked.
        SelectDeviceListActivity models = Robolectric.buildActivity(SelectDeviceListActivity.class).setup().get();
        RecyclerView list = models.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        // The first row, the 4G watch, goes straight to the QR scan with the guardian role extra
        // set.
        tap(list.getChildAt(0));
        Intent scan = shadowOf(models).getNextStartedActivity();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("Smart watch 4G", scan.getStringExtra("title"));
        assertEquals("监护人", scan.getStringExtra("deviceRelated"));
        tap(list.getChildAt(1));
        SelectRelatedPersonActivity role = next(models, SelectRelatedPersonActivity.class);
        // For the band, choosing guardian on the role screen skips the search and opens the QR
        // scan.
        tap(role.findViewById(R.id.tv_relation_guardian));
        scan = shadowOf(role).getNextStartedActivity();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("Smart band", scan.getStringExtra("title"));
        assertEquals("监护人", scan.getStringExtra("deviceRelated"));
    }

    @Test
    public void searchListsOnlyAirbagDevicesAndTimesOutAfter30Seconds() throws Exception {
        grantAll();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts off here, so tapping search first asks for Bluetooth to be turned on.
        SearchDeviceActivity search = search();
        // The window manager shows the window, as Android does (a Chronometer ticks only then).
        search.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        tap(search.findViewById(R.id.tv_search_device));
        Intent enable = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(adapter).setEnabled(true);
        // Answering the enable request with RESULT_OK is what starts the scan.
        shadowOf(search).receiveResult(enable, Activity.RESULT_OK, null);
        // The search list does not take a device with this name, so the list stays empty to the
        // end.
        advertise("AA:BB:CC:DD:EE:02", "headphones");
        // A reported scan failure neither ends the search early nor shows the timeout dialog
        // before its time.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
        // At 30 seconds no dialog is up yet, and two seconds more bring the timeout dialog, so it
        // fires after 30 s and by 32 s.
        shadowOf(search.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(search.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertTrue(timeout.isShowing());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The timeout stops the scan, leaving no callback registered.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // Retry registers a new scan callback.
        tap(timeout.findViewById(R.id.tv_retry));
        assertFalse(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void withoutBluetoothTheSearchSaysSoAndRefreshDoesNotScan() {
        // With Bluetooth unsupported the shadow gives no default adapter, so the screen has
        // nothing to scan with.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SearchDeviceActivity search = search();
        // iv_action stays hidden until a search is tried.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.iv_action).getVisibility());
        tap(search.findViewById(R.id.tv_search_device));
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_action).getVisibility());
        assertEquals("蓝牙不可用", ShadowToast.getTextOfLatestToast());
        // Clearing toasts shows that the second message comes from the iv_action tap and not the
        // earlier one.
        ShadowToast.reset();
        tap(search.findViewById(R.id.iv_action));
        assertEquals("蓝牙不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationIsAskedWithCoarseAndInTheSameRequestAsBluetooth() {
        // With nothing granted, the model list asks for fine and coarse location together in one
        // request.
        SelectDeviceListActivity models = Robolectric.buildActivity(SelectDeviceListActivity.class).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(models).getLastRequestedPermission().requestedPermissions));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRelatedPersonActivity.class)
                .putExtra("data", new BluetoothDeviceDto());
        SelectRelatedPersonActivity role = Robolectric.buildActivity(SelectRelatedPersonActivity.class, intent).setup().get();
        // The role screen asks for both Bluetooth permissions and the two location ones in a
        // single request, in this order.
        assertEquals(Arrays.asList(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(role).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void leavingTheSearchByTheSystemBackEndsItsScan() {
        grantAll();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDeviceActivity.class)
                .putExtra("data", new BluetoothDeviceDto());
        ActivityController<SearchDeviceActivity> controller = Robolectric.buildActivity(SearchDeviceActivity.class, intent).setup();
        tap(controller.get().findViewById(R.id.cb_open));
        tap(controller.get().findViewById(R.id.tv_search_device));
        // A scan must be running here for its absence after leaving to mean anything.
        assertFalse(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        controller.get().onBackPressed();
        // The system back is followed by the rest of the lifecycle down to destroy, and the scan
        // must not outlive it.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
