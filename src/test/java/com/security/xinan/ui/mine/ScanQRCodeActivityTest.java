/*
 * Checks both ways the QR scan screen reads a device code. One is a photo picked from the album;
 * the other is a camera preview frame that arrives after the user comes back from the help page.
 * scan grants the camera permission and starts the screen with a title and a relation extra.
 * assertHandsOn waits for the next started activity and checks four things: it is the wearer form,
 * it carries the code and the same relation, addUp is true, and the scan screen is finishing.
 */
package com.security.xinan.ui.mine;

import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.bluetooth.AddDeviceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.security.xinan.R;
import com.security.xinan.ui.bluetooth.HowToConnectWebViewActivity;
import com.security.xinan.util.QRCodeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQRCodeActivityTest {

    private static ActivityController<ScanQRCodeActivity> scan() {
        // The permission is granted before setup, so the screen opens already holding camera
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQRCodeActivity.class)
                .putExtra("title", "Smart watch 4G").putExtra("deviceRelated", "监护人");
        return Robolectric.buildActivity(ScanQRCodeActivity.class, intent).setup();
    }

    /** Waits for the scan to hand the code on to the wearer form as a new device. */
    private static void assertHandsOn(ScanQRCodeActivity scan, String code) throws InterruptedException {
        // peek leaves the intent queued, so the get on the next line still returns it.
        await(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent form = shadowOf(scan).getNextStartedActivity();
        assertEquals(AddDeviceInfoActivity2.class.getName(), form.getComponent().getClassName());
        assertEquals(code, form.getStringExtra("code"));
        assertEquals("监护人", form.getStringExtra("deviceRelated"));
        assertTrue(form.getBooleanExtra("addUp", false));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aQrCodeInAPickedPhotoOpensTheWearerForm() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "watch-back.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo holds a QR code for the device code, made by the app's own generator and
            // written as PNG into the cache folder.
            QRCodeUtil.createQRCodeBitmap("XA4G000001", 400, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanQRCodeActivity scan = scan().get();
        tap(scan.findViewById(R.id.ic_album));
        Intent album = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        assertHandsOn(scan, "XA4G000001");
    }

    @Test
    public void theCameraScansAgainAfterTheHelpPage() throws Exception {
        // Registers one camera so the scan view has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<ScanQRCodeActivity> controller = scan();
        ScanQRCodeActivity scan = controller.get();
        tap(scan.findViewById(R.id.ic_info));
        Intent help = shadowOf(scan).getNextStartedActivity();
        assertEquals(HowToConnectWebViewActivity.class.getName(), help.getComponent().getClassName());
        // The help URL must end with the title from the intent and source=1.
        assertTrue(help.getStringExtra("url"), help.getStringExtra("url").endsWith("app/html/toConnect?title=Smart watch 4G&source=1"));
        // Leaving and returning through restart means the preview has to start again before the
        // frame below can be read.
        controller.pause().stop().restart().start().resume();

        // The scan view's camera field is read by reflection, so the test can learn the preview
        // size and feed that camera a frame.
        Camera camera = ReflectionHelpers.getField(scan.mQRCodeView, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("XA4G000002", BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 is a full-size Y plane plus a half-size interleaved V/U plane. For example, a
        // 640x480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the V/U half adds no colour; the Y plane is overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark code modules become luma 0 and light ones 255, from a matrix encoded at the
                // preview's own size.
                nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        assertHandsOn(scan, "XA4G000002");
    }
}
