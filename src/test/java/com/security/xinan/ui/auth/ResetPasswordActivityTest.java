/*
 * Checks ResetPasswordActivity for a logged-in account whose password is "secret". A new password
 * typed differently twice is refused on the screen, and a matching pair is saved so that the
 * server then accepts it for login.
 */
package com.security.xinan.ui.auth;

import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.tap;
import static com.security.xinan.ui.auth.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    /**
     * Builds a fresh screen each call, fills the old password, the new one and its repeat, and
     * submits; the returned screen carries the toast and the finishing state.
     */
    private static ResetPasswordActivity change(String old, String password, String again) {
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(screen, R.id.et_old_pawd, old);
        type(screen, R.id.et_pawd, password);
        type(screen, R.id.et_pawd1, again);
        tap(screen, R.id.tv_confirm);
        return screen;
    }

    @Test
    public void theOldPasswordChangesToTheNewOneTypedTwiceAlike() throws Exception {
        String phone = TestMyApplication.logIn().getPhone();
        ResetPasswordActivity screen = change("secret", "fresh2", "fresh3");
        assertEquals(screen.getString(R.string.twice_psw_uncorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen = change("secret", "fresh2", "fresh2");
        awaitToast(screen.getString(R.string.change_psw_success_relogin));
        Screens.await(screen::isFinishing);
        // The server login with the new password confirms that the change was stored.
        assertTrue(Api.AUTH_API.login(phone, "fresh2", 86, "CN").execute().body().isOk());
    }
}
