/*
 * Checks SmsLoginActivity in three cases. A registered phone logs in with the code from the test
 * server and opens MainActivity, and an unregistered phone is refused a code. An account without a
 * profile goes through PerfecUserDataActivity before the screen closes. Stored login state is read
 * back from Hawk.
 */
package com.security.xinan.ui.auth;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static com.security.xinan.ui.auth.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginActivityTest {

    /**
     * Requests and types the code, submits, and returns the intent started once the server has
     * answered.
     */
    private static Intent logIn(SmsLoginActivity screen, String phone) throws InterruptedException {
        Screens.typeCode(screen, phone);
        tap(screen, R.id.tv_login);
        return next(screen);
    }

    @Test
    public void codeLoginOfARegisteredPhoneOpensMain() throws Exception {
        LoginDto account = Screens.account(true);
        SmsLoginActivity screen = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        assertOpens(MainActivity.class, logIn(screen, account.getPhone()));
        // The screen sets RESULT_OK and then finishes, and the session id, logged-in flag and
        // account id in Hawk match this login.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Screens.await(screen::isFinishing);
        assertTrue(Hawk.get("hawk_has_login", false));
        assertEquals(Http.sessionId, Hawk.get("hawk_session_id"));
        assertEquals(account.getId(), (int) Hawk.get("hawk_id"));
    }

    @Test
    public void anUnregisteredPhoneGetsNoCode() throws Exception {
        SmsLoginActivity screen = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        type(screen, R.id.et_phone, Screens.newPhone());
        tap(screen, R.id.tv_get_code);
        awaitToast(screen.getString(R.string.The_account_is_not_registered));
        // The code button stays enabled, so no countdown started for the refused phone.
        assertTrue(screen.findViewById(R.id.tv_get_code).isEnabled());
    }

    @Test
    public void anIncompleteAccountCompletesItsProfileThenTheLoginScreensClose() throws Exception {
        LoginDto account = Screens.account(false);
        SmsLoginActivity screen = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        Intent profile = logIn(screen, account.getPhone());
        assertOpens(PerfecUserDataActivity.class, profile);
        PerfecUserDataActivity perfect = Robolectric.buildActivity(PerfecUserDataActivity.class, profile).setup().get();
        Screens.chooseSexAndBirthday(perfect, 30, 0);
        tap(perfect, R.id.tv_save);
        assertOpens(MainActivity.class, next(perfect));
        Screens.await(perfect::isFinishing);
        // The profile screen's result is handed back by hand; only then does the code login screen
        // finish, itself with RESULT_OK.
        shadowOf(screen).receiveResult(profile, shadowOf(perfect).getResultCode(), null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(account.getId(), (int) Hawk.get("hawk_id"));
    }
}
