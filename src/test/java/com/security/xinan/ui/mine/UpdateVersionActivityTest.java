/*
 * Checks that the version screen shows V11.4.1 and that the WeChat notice screen's next button
 * asks WeChat to open a mini program. The refused request is logged exactly once, nothing is
 * started and the notice screen stays open.
 */
package com.security.xinan.ui.mine;

import static com.security.xinan.ui.auth.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.security.xinan.R;
import com.security.xinan.app.TestMyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionActivityTest {

    @Test
    public void theVersionShowsAndTheWeChatNoticeAsksWeChatToOpenTheMiniProgram() throws Exception {
        UpdateVersionActivity version = Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();
        assertEquals("V11.4.1", ((TextView) version.findViewById(R.id.tv_app_version)).getText().toString());

        // The login comes after the version screen, which is built and checked without a session.
        TestMyApplication.logIn();
        WechatNotificationActivity notice = Robolectric.buildActivity(WechatNotificationActivity.class).setup().get();
        tap(notice, R.id.tv_next);
        // No WeChat on this phone: the SDK refuses and the screen stays.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("sendReq failed for wechat app")).count());
        assertNull(shadowOf(notice).getNextStartedActivity());
        assertFalse(notice.isFinishing());
    }
}
