/*
 * Checks the forgotten-password path end to end. It follows the login screen's link to
 * ForgetPawdActivity, sets a new password with the SMS code from the test server, then logs in
 * with that password on the same login screen.
 */
package com.security.xinan.ui.auth;

import static com.security.xinan.ui.auth.Screens.agree;
import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static com.security.xinan.ui.auth.Screens.type;
import static org.junit.Assert.assertTrue;

import com.security.xinan.R;
import com.security.xinan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPawdActivityTest {

    @Test
    public void aNewPasswordSetWithTheSmsCodeLogsIn() throws Exception {
        String phone = Screens.account(true).getPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_pawd);
        // The reset screen is built from the intent the login screen started, so it gets whatever
        // extras login put there.
        ForgetPawdActivity forget = Robolectric.buildActivity(ForgetPawdActivity.class, next(login)).setup().get();
        Screens.typeCode(forget, phone);
        type(forget, R.id.et_pawd, "fresh1");
        tap(forget, R.id.tv_confirm);
        awaitToast(forget.getString(R.string.auth_reset_pawd_success));
        Screens.await(forget::isFinishing);

        // The login screen built at the start is reused; since the password was replaced, only
        // "fresh1" can now open MainActivity.
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pawd, "fresh1");
        agree(login);
        tap(login, R.id.tv_login);
        assertOpens(MainActivity.class, next(login));
    }
}
