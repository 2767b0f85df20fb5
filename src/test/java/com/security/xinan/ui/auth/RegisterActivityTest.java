/*
 * Checks RegisterActivity. A full registration with the SMS code leads through the profile screen
 * to MainActivity. The test also covers the refusals on the way: no phone, a phone already
 * registered, the agree box unticked, and a wrong code.
 */
package com.security.xinan.ui.auth;

import static com.security.xinan.ui.auth.Screens.agree;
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
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerWithTheSmsCodeThenTheProfileOpensMain() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = Screens.newPhone();
        Intent profile = Screens.register(register, phone);
        // The code button shows the running countdown as a number of seconds followed by "s".
        assertTrue(((TextView) register.findViewById(R.id.tv_get_code)).getText().toString().matches("\\d+s"));
        assertOpens(PerfecUserDataActivity.class, profile);

        PerfecUserDataActivity screen = Robolectric.buildActivity(PerfecUserDataActivity.class, profile).setup().get();
        Screens.chooseSexAndBirthday(screen, 30, 0);
        tap(screen, R.id.tv_save);
        assertOpens(MainActivity.class, next(screen));
        Screens.await(screen::isFinishing);
        // The profile screen's result is forwarded by hand; RegisterActivity then finishes with
        // RESULT_OK.
        shadowOf(register).receiveResult(profile, shadowOf(screen).getResultCode(), null);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        LoginDto me = Api.MINE_API.getUserInfo().execute().body().data;
        // Saving the profile sets isStatus to 1, and Hawk keeps the phone and the server's id for
        // the account.
        assertEquals(1, me.getIsStatus());
        assertEquals(phone, Hawk.get("hawk_phone"));
        assertEquals(me.getId(), (int) Hawk.get("hawk_id"));
    }

    @Test
    public void aCodeNeedsANewPhoneAndRegisteringTheAgreeBoxAndTheRightCode() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register, R.id.tv_get_code);
        assertEquals(register.getString(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, Screens.account(true).getPhone());
        tap(register, R.id.tv_get_code);
        awaitToast(register.getString(R.string.The_account_has_registered));
        // For an already registered phone no countdown starts, so the code button stays enabled.
        assertTrue(register.findViewById(R.id.tv_get_code).isEnabled());

        String phone = Screens.newPhone();
        Screens.typeCode(register, phone);
        type(register, R.id.et_pawd, "secret");
        tap(register, R.id.tv_register);
        // With a phone, code and password filled in, the agree box is still checked before
        // anything else happens.
        assertEquals(register.getString(R.string.check_agree), ShadowToast.getTextOfLatestToast());
        agree(register);
        String code = TestMyApplication.server.smsCode(phone);
        // Types a six-digit code that differs from the one the test server issued, whichever that
        // is.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.tv_register);
        awaitToast("Wrong verification code");
        // After the rejected attempt, checkPhone must report isRegister as 1 for the phone.
        assertEquals(1, Api.AUTH_API.checkPhone(phone, 86, "CN").execute().body().data.getIsRegister());
    }
}
