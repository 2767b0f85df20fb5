/*
 * Drives account removal end to end against the test server. With no reason chosen, confirming
 * only shows a toast and no confirm dialog. With a reason chosen and the dialog confirmed, the app
 * returns to login and both the stored login flag and the session id are cleared. A fresh login
 * screen then tries the removed account's phone and is refused, which shows the server no longer
 * knows the account.
 */
package com.security.xinan.ui.mine;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static com.security.xinan.ui.auth.Screens.tapText;
import static com.security.xinan.ui.auth.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.library.http.Http;
import com.library.widget.CustomDialog;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountActivityTest {

    @Test
    public void theAccountIsRemovedWithAReasonAndItsLoginThenFails() throws Exception {
        LoginDto me = TestMyApplication.logIn();
        CancelAccountActivity screen = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        RadioGroup reasons = screen.findViewById(R.id.rg_cause);
        // The reason list and the explanatory text arrive only after setup, so the test waits for
        // all five reasons and the text before tapping.
        await(() -> reasons.getChildCount() == 5);
        await(() -> ((TextView) screen.findViewById(R.id.tv_content)).getText().toString().startsWith("Removing your account"));
        tap(screen, R.id.tv_confirm);
        assertEquals(screen.getString(R.string.mine_choose_reason), ShadowToast.getTextOfLatestToast());
        // No reason is checked yet, so the confirm tap must stop at the toast and must not open
        // the confirm dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);

        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        tap(screen, R.id.tv_confirm);
        // With a reason checked, the tap opens the confirm dialog, and its confirm button is found
        // by its text inside the dialog's window.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.confirm));
        assertOpens(LoginActivity.class, next(screen));
        assertEquals(screen.getString(R.string.mine_account_cancelled), ShadowToast.getTextOfLatestToast());
        // The default is true, so the assertion fails if the key is missing as well as if it is
        // still set.
        assertFalse(Hawk.get("hawk_has_login", true));
        assertEquals("", Http.sessionId);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, me.getPhone());
        type(login, R.id.et_pawd, "secret");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        tap(login, R.id.tv_login);
        awaitToast("Wrong phone number or password");
        // Nothing was started, so the refusal toast is the whole outcome and the removed account
        // cannot get past login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
