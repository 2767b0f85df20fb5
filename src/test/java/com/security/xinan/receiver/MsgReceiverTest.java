/*
 * Follows an SOS push from its arrival to the map. A logged-in account with a linked device opens
 * the main shell on the map, and the push is then sent as a broadcast. The test checks the SOS
 * dialog, the alarm ringtone and the notification. Tapping the notification stops the alarm and
 * leads through the splash to a new main shell carrying the push, whose dialog must show only
 * once. The two helpers read Robolectric's record of every dialog shown in the test.
 */
package com.security.xinan.receiver;

import static com.security.xinan.ui.auth.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.TextView;

import com.security.xinan.R;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dialog.SosDialog;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.auth.SplashActivity;
import com.security.xinan.util.NotificationSoundUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MsgReceiverTest {

    /**
     * The first SosDialog that is still showing, or null; the record also keeps dismissed dialogs,
     * hence the isShowing filter.
     */
    private static SosDialog sos() {
        return (SosDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SosDialog && d.isShowing())
                .findFirst().orElse(null);
    }

    /**
     * distinct counts each dialog object once even if it was shown more than once, so the count
     * only grows when a new SOS dialog is made.
     */
    private static long sosDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SosDialog).distinct().count();
    }

    @Test
    public void anSosPushRingsShowsOnTheMapAndItsNotificationOpensTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestMyApplication.logIn();
        Host.link("864700000000061", "Grandpa", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The push is sent only once the map fragment is in place, so it has a map to show on.
        await(() -> Host.location(main.get()) != null);

        // The phone's alarm sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The address string here is what the reopened dialog must show later in its address
        // field.
        String summary = "{\"type\":1,\"uname\":\"Grandpa\",\"createTime\":\"2024-05-01 08:00:00\","
                + "\"address\":\"22.54000, 113.95000\",\"lat\":\"22.54\",\"lng\":\"113.95\",\"image\":\"\"}";
        // setPackage limits delivery to the app's own receivers; the summary extra carries the SOS
        // as JSON.
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", "SOS").putExtra("summary", summary).putExtra("extraMap", "{}").putExtra("messageId", "m1"));
        await(() -> sos() != null);
        assertEquals("Grandpa", ((TextView) sos().findViewById(R.id.tv_name)).getText().toString());
        // A non-null ringtone field means the alarm was started and not yet stopped; after the tap
        // below it must be null again.
        assertNotNull(ReflectionHelpers.getField(NotificationSoundUtil.get(), "mRingtone"));
        sos().dismiss();
        // The first shell is closed, so the notification has to bring the app back through the
        // splash.
        main.pause().stop().destroy();

        // Tapping the notification stops the alarm and opens the splash with the push.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The push's notification is the only one posted here; send fires its PendingIntent as a
        // tap would.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertNull(ReflectionHelpers.getField(NotificationSoundUtil.get(), "mRingtone"));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // Advances the main looper by 1.5 s of fake time, so the splash's delayed step that opens
        // the next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent opened = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The push reaches the main shell as the serializable extra PushDto, with the sender's
        // name intact.
        assertEquals("Grandpa", ((ReceiverDto) opened.getSerializableExtra("PushDto")).getUname());

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, opened).setup();
        await(() -> sos() != null);
        assertEquals("22.54000, 113.95000", ((TextView) sos().findViewById(R.id.tv_address)).getText().toString());
        sos().dismiss();
        // Back on the map tab later, the launch push is not shown again.
        long shown = sosDialogs();
        again.get().findViewById(R.id.rb_mine).performClick();
        // A fixed wait rather than an await, so a dialog that would wrongly appear has time to do
        // so.
        Host.settle();
        again.get().findViewById(R.id.rb_location).performClick();
        Host.settle();
        // Same count before and after the tab round trip means no second dialog was made for the
        // launch push.
        assertEquals(shown, sosDialogs());
        again.pause().stop().destroy();
    }
}
