/*
 * Drives LoginActivity against the test server through four cases: a password login after picking
 * a country, the order in which the form is checked, an account without a profile sent through
 * PerfecUserDataActivity, and a WeChat login that first registers and later signs straight in.
 * Accounts come from Screens.account, and the stored login state is read back from Hawk.
 */
package com.security.xinan.ui.auth;

import static com.security.xinan.ui.auth.Screens.agree;
import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static com.security.xinan.ui.auth.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.sahooz.library.Country;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills and submits the password form with the agree box ticked, and returns the intent the
     * screen starts once the server has answered; callers decide which screen it must be.
     */
    private static Intent logIn(LoginActivity login, String phone, String password) throws InterruptedException {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pawd, password);
        agree(login);
        tap(login, R.id.tv_login);
        return next(login);
    }

    @Test
    public void passwordLoginInThePickedCountryOpensMainAndFillsThePhoneButNotThePasswordNextTime() throws Exception {
        LoginDto account = Screens.account(true);
        LoginActivity login = open();
        tap(login, R.id.img_country);
        // The picker is the fragment tagged "country"; its list is taken as the second child of
        // the fragment's root view.
        ListView countries = (ListView) ((ViewGroup) login.getSupportFragmentManager().findFragmentByTag("country")
                .getView()).getChildAt(1);
        // Clicking position 0 picks the first country in the list, which must be China, with its
        // flag then shown on the button.
        countries.performItemClick(null, 0, 0);
        assertEquals("CN", Country.getLocalCountry(login).locale);
        assertEquals(R.drawable.n_flag_cn, shadowOf(((ImageView) login.findViewById(R.id.img_country)).getDrawable())
                .getCreatedFromResId());

        assertOpens(MainActivity.class, logIn(login, account.getPhone(), "secret"));
        Screens.await(login::isFinishing);
        // A successful login leaves the logged-in flag and the current session id in Hawk, and
        // that session must still be accepted by getUserInfo.
        assertTrue(Hawk.get("hawk_has_login", false));
        assertEquals(Http.sessionId, Hawk.get("hawk_session_id"));
        assertTrue(Api.MINE_API.getUserInfo().execute().body().isOk());

        // A fresh login screen pre-fills the phone from the last login, while the password field
        // and the stored password stay empty.
        LoginActivity again = open();
        assertEquals(account.getPhone(), ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.et_pawd)).getText().toString());
        assertEquals("", Hawk.get("hawk_password"));
    }

    @Test
    public void loginNeedsTheAgreeBoxAPhoneAndTheRightPassword() throws Exception {
        LoginActivity login = open();
        // The checks come in a fixed order: the agree box first (for the button and for WeChat),
        // then the phone, then the password. These toasts are read at once, unlike the
        // wrong-password toast, which is awaited from the server.
        tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.check_agree), ShadowToast.getTextOfLatestToast());
        tap(login, R.id.iv_wechat);
        assertEquals(login.getString(R.string.check_agree), ShadowToast.getTextOfLatestToast());
        agree(login);
        tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, Screens.account(true).getPhone());
        tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pawd, "guess");
        tap(login, R.id.tv_login);
        awaitToast("Wrong phone number or password");
        // A rejected password starts no screen and leaves the logged-in flag false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Hawk.get("hawk_has_login", false));
    }

    @Test
    public void anIncompleteAccountCompletesItsProfileThenTheLoginScreenCloses() throws Exception {
        LoginDto account = Screens.account(false);
        LoginActivity login = open();
        Intent profile = logIn(login, account.getPhone(), "secret");
        assertOpens(PerfecUserDataActivity.class, profile);
        // The login screen stays open while the profile is completed; it closes only once the
        // profile screen's result is handed back to it.
        assertFalse(login.isFinishing());

        PerfecUserDataActivity screen = Robolectric.buildActivity(PerfecUserDataActivity.class, profile).setup().get();
        Screens.chooseSexAndBirthday(screen, 30, 0);
        tap(screen, R.id.tv_save);
        assertOpens(MainActivity.class, next(screen));
        Screens.await(screen::isFinishing);
        // Results are not routed between these separately built activities, so the profile
        // screen's result code is passed to the login screen by hand.
        shadowOf(login).receiveResult(profile, shadowOf(screen).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals("", Hawk.get("hawk_password"));
    }

    @Test
    public void weChatLoginRegistersANewIdentityWithItsNameThenLogsItIn() throws Exception {
        LoginActivity login = open();
        agree(login);
        tap(login, R.id.iv_wechat);
        Intent register = next(login);
        assertOpens(RegisterActivity.class, register);
        // An unknown WeChat identity is sent to RegisterActivity with its WeChat name in the
        // "wxName" extra; after registration that name becomes the account's user name.
        String name = register.getStringExtra("wxName");
        assertTrue(name, name.startsWith("WeChat"));

        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        Intent profile = Screens.register(screen, Screens.newPhone());
        PerfecUserDataActivity perfect = Robolectric.buildActivity(PerfecUserDataActivity.class, profile).setup().get();
        Screens.chooseSexAndBirthday(perfect, 30, 0);
        tap(perfect, R.id.tv_save);
        assertOpens(MainActivity.class, next(perfect));
        assertEquals(name, Api.MINE_API.getUserInfo().execute().body().data.getUname());

        // A second WeChat login finds the identity linked and opens MainActivity directly.
        login = open();
        agree(login);
        tap(login, R.id.iv_wechat);
        assertOpens(MainActivity.class, next(login));
        Screens.await(login::isFinishing);
    }
}
