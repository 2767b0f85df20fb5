/*
 * A Robolectric test of the form that saves a newly linked device's details: the relation, a photo
 * taken through the system photo picker, and a birthday. Saving must finish the form, post
 * SaveDeviceSuccess on EventBus, and leave the device on the server with its relation and an
 * uploaded image. The test object registers itself on EventBus before the form is built, and
 * unregisters after the form finishes, to capture the event in a field. The media store is
 * replaced with a provider that answers with a real cache file, so the picked Uri resolves without
 * a device gallery.
 */
package com.security.xinan.ui.mine;

import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.bluetooth.AddDeviceTest.pickBirthday;
import static com.security.xinan.ui.bluetooth.AddDeviceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceInfoActivityTest {

    /**
     * Null until the form posts its event; set by onSaved while the test is registered.
     */
    private SaveDeviceSuccess saved;

    @Subscribe
    public void onSaved(SaveDeviceSuccess event) {
        saved = event;
    }

    /** The media store answers the picked photo's Uri with its file, as Android's photo picker does. */
    private static Uri pickable(File photo) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{photo.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // A photo-picker style content Uri, which the provider above resolves to the file.
        return Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1");
    }

    @Test
    public void guardianWithAPickedPhotoAndBirthdaySavesTheDevice() throws Exception {
        TestMyApplication.logIn();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "grandpa.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1200 by 1600 image is written as PNG into the cache directory before the form
            // reads it.
            Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceInfoActivity.class)
                .putExtra("code", "XA4G000003").putExtra("addUp", true);
        AddDeviceInfoActivity form = Robolectric.buildActivity(AddDeviceInfoActivity.class, intent).setup().get();
        TextView relation = form.findViewById(R.id.tvRelation);
        // The relation text loads asynchronously, and the user relation string is shown before any
        // choice.
        await(() -> relation.length() > 0);
        assertEquals(form.getString(R.string.relation_user), relation.getText().toString());

        tap(form.findViewById(R.id.iv_avatar));
        Intent picker = shadowOf(form).getNextStartedActivity();
        // Taps can start other activities first, so intents are skipped until the photo-picker
        // action; if none comes, getNextStartedActivity returns null and the loop throws.
        while (!MediaStore.ACTION_PICK_IMAGES.equals(picker.getAction())) {
            picker = shadowOf(form).getNextStartedActivity();
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pickable(photo)));
        tap(form.findViewById(R.id.llRelation));
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview)).setCurrentItem(1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        tap(form.findViewById(R.id.ll_age));
        // The same 30 with second argument 1 shows 29 years old, and with -1 it shows 30, so both
        // sides of the age boundary are checked.
        pickBirthday(30, 1, form.getString(R.string.confirm));
        assertEquals("29" + form.getString(R.string.year_old), ((TextView) form.findViewById(R.id.tv_age)).getText().toString());
        tap(form.findViewById(R.id.ll_age));
        pickBirthday(30, -1, form.getString(R.string.confirm));
        assertEquals("30" + form.getString(R.string.year_old), ((TextView) form.findViewById(R.id.tv_age)).getText().toString());
        tap(form.findViewById(R.id.tv_save));
        await(form::isFinishing);
        // Unregistering before the asserts keeps this test object from receiving events after it
        // ends.
        EventBus.getDefault().unregister(this);

        assertEquals("XA4G000003", saved.getMac());
        DeviceListDto watch = Api.MINE_API.getLindedDevice(0).execute().body().data.get(0);
        assertEquals("XA4G000003", watch.getDeviceCode());
        assertEquals(2, watch.getRelation());
        // The image URL must end in /files/upload- followed by digits and .jpg; the URL itself is
        // the failure message.
        assertTrue(watch.getImage(), watch.getImage().matches(".*/files/upload-\\d+\\.jpg"));
    }
}
