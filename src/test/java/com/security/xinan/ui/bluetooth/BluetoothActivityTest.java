/*
 * Walks from the logged-in main screen to the device showcase. The first alert's positive button
 * opens BluetoothActivity, whose pager holds two models and advances on its own. The bind button
 * starts the QR scan for the band, and the help link opens a web page whose URL carries that
 * title.
 */
package com.security.xinan.ui.bluetooth;

import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.bluetooth.AddDeviceTest.next;
import static com.security.xinan.ui.bluetooth.AddDeviceTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.security.xinan.R;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.ui.MainActivity2;
import com.security.xinan.ui.mine.ScanQRCodeActivity;
import com.security.xinan.widget.banner.AutoScrollViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

    @Test
    public void showcaseScrollsThroughTheModelsAndOpensTheShownOnesHelp() throws Exception {
        TestMyApplication.logIn();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The main screen shows an alert after loading, and its positive button is what opens the
        // showcase.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        BluetoothActivity showcase = next(main, BluetoothActivity.class);
        AutoScrollViewPager pager = showcase.findViewById(R.id.device_view_page);
        await(() -> pager.getViewPager().getAdapter() != null);
        assertEquals(2, pager.getViewPager().getAdapter().getCount());
        // Three seconds of looper time move the pager from the first model to the second.
        shadowOf(showcase.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getViewPager().getCurrentItem());

        tap(showcase.findViewById(R.id.tvBindNow));
        Intent scan = shadowOf(showcase).getNextStartedActivity();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("Smart band", scan.getStringExtra("title"));
        tap(showcase.findViewById(R.id.tv_how));
        HowToConnectWebViewActivity help = next(showcase, HowToConnectWebViewActivity.class);
        // The help screen's title bar shows how_to_link and not the model's title.
        assertEquals(help.getString(R.string.how_to_link), ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The title is appended to the query as is, space included, with no encoding.
        assertEquals(com.library.http.Http.getBaseUrl() + "app/html/toConnect?title=Smart band", url);
    }
}
