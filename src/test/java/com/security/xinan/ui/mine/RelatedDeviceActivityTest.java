/*
 * Checks the linked-device list. Devices linked on the host appear newest first, and a row can be
 * renamed through a dialog, opened into the wearer form with its code, or deleted. Each change is
 * read back from the server through linked. A second test starts from a wearable that MainActivity
 * links over Bluetooth, and checks that deleting it from the list drops both the link and the
 * server entry. rows joins the name of each laid-out child row, so it sees only rows the
 * RecyclerView has bound.
 */
package com.security.xinan.ui.mine;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import device.Wearable;

@RunWith(RobolectricTestRunner.class)
public class RelatedDeviceActivityTest {

    /** The names the list shows, row by row. */
    private static String rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return String.join(",", names);
    }

    private static void tapRow(RecyclerView list, int row, int id) {
        // row indexes the RecyclerView's laid-out children, not adapter positions.
        MineFragmentTest.click(list.getChildAt(row).findViewById(id));
    }

    private static List<DeviceListDto> linked() throws Exception {
        // Reads the server rather than the screen, so the assertions check what was stored.
        return Api.MINE_API.getLindedDevice(0).execute().body().data;
    }

    @Test
    public void linkedDevicesAreListedRenamedOpenedAndDeleted() throws Exception {
        TestMyApplication.logIn();
        Host.link("864700000000061", "Grandpa", 1);
        Host.link("864700000000062", "Grandma", 2);
        RelatedDeviceActivity screen = Robolectric.buildActivity(RelatedDeviceActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // The device chosen last comes first.
        await(() -> "Grandma,Grandpa".equals(rows(list)));

        tapRow(list, 0, R.id.tv_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog starts filled with the stored name of the first device.
        assertEquals(linked().get(0).getDeviceName(), ((EditText) rename.findViewById(R.id.et_content)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_content)).setText("Grandma's watch");
        MineFragmentTest.click(rename.findViewById(R.id.tv_confirm));
        awaitToast(screen.getString(R.string.Successfully_modified));
        assertEquals("Grandma's watch", linked().get(0).getDeviceName());

        // Row 1 is Grandpa, linked with the code ending 061, which the form must receive as its
        // code extra.
        tapRow(list, 1, R.id.tv_name);
        Intent form = next(screen);
        assertOpens(AddDeviceInfoActivity2.class, form);
        assertEquals("864700000000061", form.getStringExtra("code"));

        // Deleting row 0 removes Grandma, leaving Grandpa as the only row and one device on the
        // server.
        tapRow(list, 0, R.id.tv_delete);
        awaitToast(screen.getString(R.string.successfully_deleted));
        await(() -> "Grandpa".equals(rows(list)));
        assertEquals(1, linked().size());
    }

    @Test
    public void deletingTheConnectedWearableClosesItsBluetoothLink() throws Exception {
        Wearable watch = Host.wearable("A7:00:00:00:00:61");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The list is opened only after MainActivity has linked the wearable, so the delete below
        // has a live link to close.
        await(watch::isLinked);

        RelatedDeviceActivity screen = Robolectric.buildActivity(RelatedDeviceActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        await(() -> "Grandpa".equals(rows(list)));
        tapRow(list, 0, R.id.tv_delete);
        // The link must drop as a result of the delete, before the toast and server checks.
        await(() -> !watch.isLinked());
        awaitToast(screen.getString(R.string.successfully_deleted));
        assertEquals(0, linked().size());
        // Tearing down MainActivity ends the lifecycle it started for the link.
        main.pause().stop().destroy();
    }
}
