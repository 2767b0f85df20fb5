package com.security.xinan.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;

/** Photos in the phone's gallery (the host's media store) and the system photo picker's answer. */
final class Photos {

    private Photos() {
    }

    /** A new photo of one colour in the gallery; its media Uri. */
    static Uri photo(int color) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** The photo picker the activity opened last; it answers with the photos as Android's does. */
    static Intent pick(Activity activity, Uri... photos) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        while (!MediaStore.ACTION_PICK_IMAGES.equals(picker.getAction())) {
            picker = shadowOf(activity).getNextStartedActivity();
        }
        ClipData clip = ClipData.newRawUri(null, photos[0]);
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(photos[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        if (photos.length == 1) {
            result.setData(photos[0]);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        return picker;
    }
}
