/*
 * Exercises the mine tab inside MainActivity under a Chinese locale. It shows the logged-in user's
 * name and unread notice count, and each row opens its screen. Clearing the cache ends with a
 * toast, and the share card saves an image to the photo folder and opens a share picker. mine
 * switches to the tab and returns the fragment once the container holds it. click performs a click
 * and runs the main looper, so posted work is done before the next assertion. Further tests cover
 * a session the server has dropped, which sends the tab to login, and storage granted only after
 * the permission prompt.
 */
package com.security.xinan.ui.mine;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static com.security.xinan.ui.auth.Screens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.library.activity.WebViewActivity;
import com.library.utils.SdCardUtil;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dialog.MineShareDialog;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.auth.LoginActivity;
import com.security.xinan.ui.auth.Screens;
import com.security.xinan.ui.auth.ResetPasswordActivity;
import com.security.xinan.ui.notice.NoticeActivity;
import com.security.xinan.ui.recharge.RechargeCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MineFragmentTest {

    private static MineFragment mine(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity main = controller.get();
        tap(main, R.id.rb_mine);
        // The cast on the next line is only safe once the container holds a MineFragment, so the
        // test waits for that first.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MineFragment);
        return (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Package-visible so RelatedDeviceActivityTest reuses it. Idling the main looper runs whatever
     * the click posted.
     */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theTabShowsTheAccountOpensItsScreensAndSharesTheApp() throws Exception {
        LoginDto me = TestMyApplication.logIn();
        // Granted up front so the later save goes straight through. The last test covers the
        // prompt path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The expected count comes from the server directly, so the badge is compared with the
        // same value the tab loads.
        int unread = Api.MINE_API.getNoticeUnreadNum().execute().body().data.getCount();
        ActivityController<MainActivity> controller = Screens.main();
        MainActivity main = controller.get();
        MineFragment fragment = mine(controller);
        View view = fragment.getView();
        await(() -> me.getUname().equals(text(view, R.id.tv_name)));
        await(() -> (unread + "").equals(text(view, R.id.tv_unread)));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_unread).getVisibility());
        // Drains every intent MainActivity started during setup, so each next(main) in the loop
        // returns only what that row opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }

        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i, so both must be kept the same length and order.
        int[] rows = {R.id.tv_name, R.id.iv_notice, R.id.ll_reset_password, R.id.ll_update, R.id.ll_feed_back,
                R.id.ll_device, R.id.llCancelAccount, R.id.llRecharge, R.id.llWechat, R.id.ll_agreement};
        Class<?>[] screens = {UserDataActivity.class, NoticeActivity.class, ResetPasswordActivity.class,
                UpdateVersionActivity.class, FeedBackActivity.class, RelatedDeviceActivity.class, CancelAccountActivity.class,
                RechargeCenterActivity.class, WechatNotificationActivity.class, WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, view.findViewById(rows[i]).getVisibility());
            click(view.findViewById(rows[i]));
            assertOpens(screens[i], next(main));
        }

        tap(main, R.id.ll_clear_cache);
        // Clearing asks for confirmation first, and the dialog's confirm button is found by its
        // text.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.confirm));
        awaitToast(main.getString(R.string.Cache_cleared_successfully));

        tap(main, R.id.ll_share);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof MineShareDialog);
        click(card.findViewById(R.id.tv_save));
        awaitToast(fragment.getString(R.string.save));
        // Exactly one non-empty file must be in the default photo folder, and its path must have
        // been handed to the media scanner.
        File[] saved = new File(SdCardUtil.DEFAULT_PHOTO_PATH).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));

        click(card.findViewById(R.id.tv_share));
        Dialog pick = ShadowDialog.getLatestDialog();
        click(pick.findViewById(R.id.tv_wechat));
        // Choosing WeChat must dismiss the picker dialog.
        assertFalse(pick.isShowing());
        // Tearing the controller down ends MainActivity's lifecycle inside this test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheTabToLogin() throws Exception {
        TestMyApplication.logIn();
        ActivityController<MainActivity> controller = Screens.main();
        MainActivity main = controller.get();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // The logout goes through the API only, so the app still holds its session id and the
        // tab's next request carries a session the server has ended.
        assertTrue(Api.AUTH_API.logout().execute().body().isOk());
        mine(controller);
        Intent login = next(main);
        assertOpens(LoginActivity.class, login);
        // Both flags together leave login alone in a new task, so back cannot return to the tab.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals(main.getString(R.string.Session_information_is_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(Hawk.get("hawk_has_login", true));
        controller.pause().stop().destroy();
    }

    @Test
    public void storageGrantedInThePromptSavesTheCardOnce() throws Exception {
        TestMyApplication.logIn();
        ActivityController<MainActivity> controller = Screens.main();
        MainActivity main = controller.get();
        MineFragment fragment = mine(controller);
        tap(main, R.id.ll_share);
        // Storage is not granted yet, so tapping save asks for the permission instead of saving.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        int toasts = ShadowToast.shownToastCount();
        // The grant is delivered by hand, using the request code of the activity's last permission
        // request, as the system would after the user allows both.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(fragment.getString(R.string.save), ShadowToast.getTextOfLatestToast());
        // Exactly one toast follows the grant, and it is the save toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        controller.pause().stop().destroy();
    }
}
