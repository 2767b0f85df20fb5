/*
 * Drives the event grid inside the main screen's find tab and both event detail screens against
 * the server. The detail tests run the same checks on each of the two detail classes. These cover
 * the loaded event, a share through the auth_wechat option that raises the count, the register
 * button's call dialog, and navigation, which needs a position fix first. locate taps navigate,
 * feeds a GPS fix through the shadow LocationManager and waits for the positioning toast. The last
 * test hands permission results over by hand: a denial shows the permission_need_call message and
 * only a grant dials.
 */
package com.security.xinan.ui.find;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static com.security.xinan.ui.auth.Screens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.library.widget.CustomDialog;
import com.security.xinan.R;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.find.switchplay.SimplePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** EventFragment, EventDetailActivity and EventDetailActivity1, which nothing starts: started here. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tap on navigate, then a position fix. */
    private static void locate(Activity screen) throws InterruptedException {
        tap(screen, R.id.tv_nav);
        Location here = new Location("gps");
        here.setLatitude(22.5);
        here.setLongitude(113.9);
        here.setTime(System.currentTimeMillis());
        // simulateLocation reaches only listeners registered by now, which is why the navigate tap
        // comes first.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        awaitToast(screen.getString(R.string.Positioning_success));
    }

    @Test
    public void theEventGridShowsItsAdAndPagesByFourAndPlaysAVideo() throws Exception {
        MainActivity main = Pages.main(R.id.rb_find);
        EventFragment events = new EventFragment();
        // The fragment is put in by hand under the tag fragment_event, and idling runs the
        // transaction so getView returns its view.
        main.replaceFragment("fragment_event", events);
        ShadowLooper.idleMainLooper();
        ViewGroup view = (ViewGroup) events.getView();
        // The banner's ViewPager is the first child of banner_layout.
        ViewPager banner = (ViewPager) ((ViewGroup) view.findViewById(R.id.banner_layout)).getChildAt(0);
        GridView grid = view.findViewById(R.id.gridview);
        // The first load gives one ad in the banner and four events in the grid.
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1 && grid.getAdapter().getCount() == 4);
        // To the end at once, as the grid lies now (a smooth scroll would wait for frames).
        ScrollView scroll = (ScrollView) view.getChildAt(0);
        scroll.setSmoothScrollingEnabled(false);
        scroll.fullScroll(View.FOCUS_DOWN);
        // A pull from the bottom loads the next page, taking the grid from four items to five.
        Pages.pull(view, true);
        await(() -> grid.getAdapter().getCount() == 5);
        // Clicking the first cell opens the video player.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertOpens(SimplePlayer.class, next(main));
    }

    @Test
    public void bothEventDetailsShowTheEventShareCallAndLocate() throws Exception {
        TestMyApplication.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each detail class gets the same event id and must behave alike.
        for (Class<? extends Activity> type : Arrays.asList(EventDetailActivity.class, EventDetailActivity1.class)) {
            Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("id", "2")).setup().get();
            await(() -> text(screen, R.id.tv_title).equals("Walk together"));
            // The address parts are joined with no separator between them.
            assertEquals("GuangdongShenzhenNanshan8 Seaside Avenue", text(screen, R.id.tv_address));
            assertEquals(screen.getString(R.string.register_now), text(screen, R.id.tv_bottom));

            // The count is read first, so the check holds whatever value it started at.
            int shares = Integer.parseInt(text(screen, R.id.tv_share_num));
            tap(screen, R.id.ll_share);
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.auth_wechat));
            awaitToast(screen.getString(R.string.share_success));
            await(() -> text(screen, R.id.tv_share_num).equals("" + (shares + 1)));

            tap(screen, R.id.tv_bottom);
            // The register button shows a confirm dialog, and its right button places the call.
            await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
            Intent call = next(screen);
            assertEquals(Intent.ACTION_CALL, call.getAction());
            // CALL_PHONE was granted above, so the call starts without a permission request.
            assertEquals("tel:400-800-1234", call.getDataString());

            // Navigation starts from a position fix (the geocoder here finds no place for the address).
            locate(screen);
        }
        // Event 1 with isRed false shows the over label and a disabled button.
        Activity over = Robolectric.buildActivity(EventDetailActivity.class, new Intent().putExtra("id", "1").putExtra("isRed", false)).setup().get();
        assertEquals(over.getString(R.string.over), text(over, R.id.tv_bottom));
        assertFalse(over.findViewById(R.id.tv_bottom).isEnabled());
    }

    @Test
    public void anEventThatCannotBeFetchedSaysWhyItsShareFailedAndNavigatesNowhere() throws Exception {
        TestMyApplication.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        for (Class<? extends Activity> type : Arrays.asList(EventDetailActivity.class, EventDetailActivity1.class)) {
            // Event 999 cannot be fetched, so the share reports the server's reason.
            Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("id", "999")).setup().get();
            tap(screen, R.id.ll_share);
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.auth_wechat));
            awaitToast("The content does not exist");
            // Positioning still completes for an event with no data.
            locate(screen);
            // Lets pending work finish before the next class's screen is built.
            Host.settle();
        }
    }

    @Test
    public void aDeniedCallPermissionLeadsToTheSettingsAndAGrantedOneDialsOnce() throws Exception {
        TestMyApplication.logIn();
        // CALL_PHONE is not granted at the start, so the first confirm has to ask for it.
        Activity screen = Robolectric.buildActivity(EventDetailActivity.class, new Intent().putExtra("id", "2")).setup().get();
        String[] call = {Manifest.permission.CALL_PHONE};
        // The first round answers with a denial, the second with a grant.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            tap(screen, R.id.tv_bottom);
            await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
            if (result == PackageManager.PERMISSION_GRANTED) {
                // The grant is also made on the application, so a permission check after the
                // result passes as it would on a device.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
            }
            // The result is delivered with the request code the screen used for its last request.
            screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, call, new int[]{result});
            ShadowLooper.idleMainLooper();
            // A denial shows a dialog with the permission_need_call message.
            if (result == PackageManager.PERMISSION_DENIED) {
                assertEquals(screen.getString(R.string.permission_need_call),
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            }
        }
        int calls = 0;
        // Drains every intent the screen started and counts the calls among them; only the granted
        // round adds one.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            calls += Intent.ACTION_CALL.equals(started.getAction()) ? 1 : 0;
        }
        assertEquals(1, calls);
    }
}
