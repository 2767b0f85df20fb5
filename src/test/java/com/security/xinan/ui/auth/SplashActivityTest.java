/*
 * Checks SplashActivity. On a first install a consent dialog must be answered before LoginActivity
 * opens, either directly or from the agreement pages its text links to. Once consent is stored, a
 * timed start opens LoginActivity, or MainActivity for a stored login, passing a push payload
 * along. The "hawk_first_install" flag in Hawk records the consent.
 */
package com.security.xinan.ui.auth;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import com.library.activity.WebViewActivity;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The consent dialog's message, which holds the clickable links to the two agreements.
     */
    private static TextView consentText() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.tv_content1);
    }

    @Test
    public void firstRunConsentDeclineClosesAndAgreeOpensLoginOnce() {
        SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining closes the splash and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertOpens(LoginActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertFalse(Hawk.get("hawk_first_install", true));
    }

    @Test
    public void agreementLinksShowTheServerTextsAndAgreeingThereCountsAsConsent() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = consentText();
        ((Spanned) text.getText()).getSpans(0, text.length(), PrivacyAgreementClickSpan.class)[0].onClick(text);
        Intent privacy = next(splash);
        assertEquals("Privacy Policy", privacy.getStringExtra("title"));
        // Back from the page: the consent dialog again.
        shadowOf(splash).receiveResult(privacy, Activity.RESULT_CANCELED, null);
        // A cancelled return from the page shows the dialog again, still unanswered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        text = consentText();
        ((Spanned) text.getText()).getSpans(0, text.length(), UserAgreementClickSpan.class)[0].onClick(text);
        Intent agreement = next(splash);
        assertEquals("User Agreement", agreement.getStringExtra("title"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        // Agreeing on the page sets its result; passing that result back to the splash counts as
        // consent, so the flag clears and the login screen opens.
        page.findViewById(R.id.tv_agree).performClick();
        shadowOf(splash).receiveResult(agreement, shadowOf(page).getResultCode(), null);
        assertOpens(LoginActivity.class, shadowOf(splash).getNextStartedActivity());
        assertFalse(Hawk.get("hawk_first_install", true));
    }

    @Test
    public void laterRunsOpenLoginOrMainWithTheRestoredSessionAndThePush() throws Exception {
        Hawk.put("hawk_first_install", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With consent already stored no dialog appears, and the next screen opens within the 1500
        // ms the looper is advanced by.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertOpens(LoginActivity.class, shadowOf(splash).getNextStartedActivity());

        TestMyApplication.logIn();
        // Clearing the in-memory session and rerunning the application's onCreate leaves only what
        // was stored. Reaching MainActivity and a working getUserInfo call therefore show that the
        // session was restored from storage.
        Http.sessionId = "";
        RuntimeEnvironment.getApplication().onCreate(); // the app starts again
        // The push payload is put on the splash intent and must arrive with the same user name on
        // the MainActivity intent.
        ReceiverDto push = JsonUtil.fromJson("{\"type\":1,\"uname\":\"Ann\"}", ReceiverDto.class);
        splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("PushDto", push)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertOpens(MainActivity.class, main);
        assertEquals("Ann", ((ReceiverDto) main.getSerializableExtra("PushDto")).getUname());
        assertTrue(Api.MINE_API.getUserInfo().execute().body().isOk());
    }
}
