/*
 * Moves the auth screens forward under Robolectric. Most waits go through await, which polls a
 * condition while running the main looper so answers from the test server get delivered; tap also
 * runs the looper after its click. The account helpers register through the API and read SMS codes
 * from TestMyApplication.server, and newPhone's counter gives each generated phone its own number.
 */
package com.security.xinan.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.LoginDto;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the screen tests share: waiting for the server's answer, typing, tapping, new accounts. */
public final class Screens {

    /**
     * Count of phones handed out by newPhone; it is only incremented.
     */
    private static int phones;

    private Screens() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Checks up to 500 times, 20 ms apart, so about 10 seconds; a condition that is already
        // true returns without sleeping. Each pass idles the main looper so work posted from
        // background callbacks runs.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Rechecks after the loop, so a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * MainActivity as the launcher opens it, once its first answer has come: the linked devices, on
     * which it puts a tab up itself (Find for an account with none). Tabs picked before it may be undone.
     */
    public static ActivityController<MainActivity> main() throws InterruptedException {
        // Counts the linked-device answers already in the log first, so only an answer that comes
        // after this screen starts ends the wait.
        long answered = linkedDeviceAnswers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> linkedDeviceAnswers() > answered);
        Host.settle();
        return controller;
    }

    private static long linkedDeviceAnswers() {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains("getLindedDevice.json")).count();
    }

    /** The screen the activity opens next, once the server has answered. */
    public static Intent next(Activity activity) throws InterruptedException {
        // Peeks first so the wait does not consume the intent, then takes it off the queue, so a
        // later call waits for a newer start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    public static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main thread before returning.
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void agree(Activity activity) {
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
    }

    static String newPhone() {
        // The counter is added to 1000, so the first call gives "13900001001" and later calls
        // count up from there.
        return "1390000" + (1000 + ++phones);
    }

    /** A registered account with password "secret"; complete: with its profile saved. */
    static LoginDto account(boolean complete) throws Exception {
        String phone = newPhone();
        // Asks for a code first so the test server has one for this phone to use in the
        // registration.
        Api.AUTH_API.getCode(phone, 86, "CN").execute();
        LoginDto dto = Api.AUTH_API.regist(phone, "secret", TestMyApplication.server.smsCode(phone), "", "", "", 1f, 86, "CN")
                .execute().body().data;
        // An incomplete account gets no saved profile, which is what sends its logins to
        // PerfecUserDataActivity in the tests.
        if (complete) {
            Api.AUTH_API.saveUserMessage(dto.getSessionid(), 2, 40, 60, 165, 2).execute();
        }
        return dto;
    }

    /** Asks for the code on the screen (phone in et_phone), waits for the countdown and types the code. */
    static void typeCode(Activity activity, String phone) throws InterruptedException {
        type(activity, R.id.et_phone, phone);
        tap(activity, R.id.tv_get_code);
        // Reading the code only after the button has turned off means the request was accepted,
        // since a refused phone leaves the button enabled.
        await(() -> !activity.findViewById(R.id.tv_get_code).isEnabled());
        type(activity, R.id.et_code, TestMyApplication.server.smsCode(phone));
    }

    /** Fills RegisterActivity and registers; the next screen. */
    static Intent register(RegisterActivity screen, String phone) throws InterruptedException {
        typeCode(screen, phone);
        type(screen, R.id.et_pawd, "secret");
        agree(screen);
        tap(screen, R.id.tv_register);
        return next(screen);
    }

    /** Picks male, a birthday years ago and months ahead of today, on PerfecUserDataActivity. */
    static void chooseSexAndBirthday(Activity profile, int years, int months) {
        tap(profile, R.id.rl_sex);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.male));
        tap(profile, R.id.rl_age);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -years);
        // Calendar.add carries over, so a month ahead in December lands in January of the next
        // year.
        birth.add(Calendar.MONTH, months);
        // Wheels are found in depth-first order and taken as year, month and day.
        List<WheelView> wheels = views(picker, WheelView.class, new ArrayList<>());
        // The year wheel is indexed from 1900, the month wheel matches Calendar's zero-based
        // month, and the day wheel starts at day 1.
        wheels.get(0).setCurrentItem(birth.get(Calendar.YEAR) - 1900);
        wheels.get(1).setCurrentItem(birth.get(Calendar.MONTH));
        wheels.get(2).setCurrentItem(birth.get(Calendar.DAY_OF_MONTH) - 1);
        tapText(picker, "OK");
    }

    public static void tapText(View root, String text) {
        for (TextView view : views(root, TextView.class, new ArrayList<>())) {
            // contentEquals compares against the view's CharSequence, so styled text matches by
            // its characters; the first match in depth-first order is clicked.
            if (text.contentEquals(view.getText())) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // No matching text view fails the test.
        throw new AssertionError("no " + text);
    }

    private static <T> List<T> views(View view, Class<T> type, List<T> found) {
        // A pre-order walk adds a group before its children; results collect in the list passed
        // in, which is also returned.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
