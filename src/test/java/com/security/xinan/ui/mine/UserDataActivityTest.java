/*
 * Runs the profile screens under a Chinese locale. Renaming, changing the phone with an SMS code
 * and changing the avatar each reach the server and show on a fresh profile screen. A phone change
 * is refused for a wrong code or for a number another account holds. Logout clears the stored
 * login and session, after which the old session id no longer works. text reads a TextView's
 * string, open builds a screen from the intent another screen started, and me fetches the current
 * user from the server.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class UserDataActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static LoginDto me() throws Exception {
        return Api.MINE_API.getUserInfo().execute().body().data;
    }

    @Test
    public void avatarNameAndPhoneChangeOnTheServerAndShowBack() throws Exception {
        LoginDto before = TestMyApplication.logIn();
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // The profile fills from the server after setup, so the test waits for the phone before
        // comparing.
        await(() -> before.getPhone().equals(text(profile, R.id.tv_phone)));
        assertEquals(before.getUname(), text(profile, R.id.tv_name));

        tap(profile, R.id.ll_name);
        EditNameActivity name = open(EditNameActivity.class, next(profile));
        assertEquals(before.getUname(), text(name, R.id.et_name));
        type(name, R.id.et_name, "Grandpa Li");
        tap(name, R.id.tv_save);
        await(name::isFinishing);

        tap(profile, R.id.ll_phone);
        ChangePhoneActivity phone = open(ChangePhoneActivity.class, next(profile));
        // Appending the user id gives each account its own number; for example, id 42 gives
        // 136000042.
        String number = "1360000" + before.getId();
        type(phone, R.id.et_phone, number);
        tap(phone, R.id.tv_get_code);
        // The code button disables once the code request has gone out; only then is the code read
        // from the test server for that number.
        await(() -> !phone.findViewById(R.id.tv_get_code).isEnabled());
        type(phone, R.id.et_code, TestMyApplication.server.smsCode(number));
        tap(phone, R.id.tv_save);
        await(phone::isFinishing);

        tap(profile, R.id.ll_avatar);
        // The avatar row opens a popup, and the test answers the photo picker directly while the
        // popup is up.
        PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bubble.isShowing());
        Photos.pick(profile, Photos.photo(Color.RED));
        awaitToast(profile.getString(R.string.Modify_avatar_successfully));
        // The profile screen finishes once the avatar change succeeds.
        assertTrue(profile.isFinishing());
        assertTrue(me().getImage().startsWith(TestMyApplication.server.url() + "files/"));
        // After three seconds of main-looper time, the popup must be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(bubble.isShowing());

        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        await(() -> number.equals(text(again, R.id.tv_phone)));
        assertEquals("Grandpa Li", text(again, R.id.tv_name));
        ImageView avatar = again.findViewById(R.id.iv_avatar);
        // The avatar counts as loaded once it is a bitmap not created from the default image and
        // its first pixel is strongly red, matching the red photo that was uploaded.
        await(() -> {
            Drawable shown = avatar.getDrawable();
            return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() != R.drawable.default_image
                    && Color.red(((BitmapDrawable) shown).getBitmap().getPixel(0, 0)) > 240;
        });
    }

    @Test
    public void aPhoneNeedsItsCodeAndMustBeFree() throws Exception {
        LoginDto other = TestMyApplication.logIn();
        // The second login is the active account; other only supplies a number that is already
        // taken.
        LoginDto mine = TestMyApplication.logIn();
        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        String number = "1360000" + mine.getId();
        type(phone, R.id.et_phone, number);
        type(phone, R.id.et_code, "000000");
        tap(phone, R.id.tv_save);
        awaitToast("Wrong verification code");
        // The code field keeps its text; only the number changes, to one another account holds.
        type(phone, R.id.et_phone, other.getPhone());
        tap(phone, R.id.tv_save);
        awaitToast("The phone number is used by another account");
        assertFalse(phone.isFinishing());
        // Neither attempt changed the phone stored on the server.
        assertEquals(mine.getPhone(), me().getPhone());
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheStoredLogin() throws Exception {
        TestMyApplication.logIn();
        // Kept so the old session can be tried again after logout.
        String session = Http.sessionId;
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        tap(profile, R.id.tv_log_out);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.confirm));
        Intent login = next(profile);
        assertOpens(LoginActivity.class, login);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(Hawk.get("hawk_has_login", true));
        // Logout removes the stored login object and empties the session id both in memory and in
        // Hawk.
        assertNull(Hawk.get("hawk_logindto"));
        assertEquals("", Http.sessionId);
        assertEquals("", Hawk.get("hawk_session_id"));
        // Restoring the old id in memory makes the next request carry it, and the server answers
        // with status 5000103 instead of user data.
        Http.sessionId = session;
        assertEquals(5000103, Api.MINE_API.getUserInfo().execute().body().status);
    }
}
