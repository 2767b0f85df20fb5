/*
 * Checks PerfecUserDataActivity in edit mode, opened with the "from" extra set to
 * "UserDataActivity". It loads the saved profile into its fields, and its changes reach the server
 * whether or not that load worked. Results are verified by reading the profile back with
 * getUserInfo.
 */
package com.security.xinan.ui.auth;

import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.library.http.Http;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.LoginDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PerfecUserDataActivityTest {

    /**
     * Reads a field's current text; used both for the asserts and as the sign that the profile has
     * loaded.
     */
    private static String text(PerfecUserDataActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void editModeShowsTheSavedProfileAndSavesTheChanges() throws Exception {
        TestMyApplication.logIn(); // male, 30, 175 cm, 70 kg, blood type A
        PerfecUserDataActivity screen = Robolectric.buildActivity(PerfecUserDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PerfecUserDataActivity.class)
                        .putExtra("from", "UserDataActivity")).setup().get();
        // Waiting until the blood type field has text gives the profile answer time to fill the
        // screen before anything is compared.
        Screens.await(() -> !text(screen, R.id.tv_blood).isEmpty());
        assertEquals("Male", text(screen, R.id.tv_sex));
        assertEquals("30" + screen.getString(R.string.year_old), text(screen, R.id.tv_age));
        assertEquals("175", text(screen, R.id.et_height));
        assertEquals("70", text(screen, R.id.et_weight));
        assertEquals("A" + screen.getString(R.string.blood_type), text(screen, R.id.tv_blood));

        // Born 25 years ago next month: 24 until then.
        Screens.chooseSexAndBirthday(screen, 25, 1);
        assertEquals("24" + screen.getString(R.string.year_old), text(screen, R.id.tv_age));
        tap(screen, R.id.rl_blood);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview)).setCurrentItem(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ((TextView) screen.findViewById(R.id.et_weight)).setText("72");
        tap(screen, R.id.tv_save);
        awaitToast(screen.getString(R.string.improve_personal_data_success));
        Screens.await(screen::isFinishing);

        // Height was left untouched and still reads 175, while age, blood type and weight carry
        // the edits.
        LoginDto saved = Api.MINE_API.getUserInfo().execute().body().data;
        assertEquals(24, saved.getAge());
        assertEquals(4, saved.getBloodType());
        assertEquals(72, saved.getWeight());
        assertEquals(175, saved.getHeight());
    }

    @Test
    public void editModeStillSavesWhenTheProfileFailedToLoad() throws Exception {
        TestMyApplication.logIn();
        String session = Http.sessionId;
        // An unknown session id makes the profile load fail. The wait below is on the logged
        // getUserInfo answer, so the real session is put back only after that failed load has come
        // in.
        Http.sessionId = "expired";
        PerfecUserDataActivity screen = Robolectric.buildActivity(PerfecUserDataActivity.class,
                new Intent().putExtra("from", "UserDataActivity")).setup().get();
        Screens.await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("200 ") && l.msg.contains("getUserInfo")));
        Http.sessionId = session;
        // With the real session back, saving still works even though the fields were never filled
        // from the server.
        Screens.chooseSexAndBirthday(screen, 25, 0);
        tap(screen, R.id.tv_save);
        awaitToast(screen.getString(R.string.improve_personal_data_success));
        assertEquals(25, Api.MINE_API.getUserInfo().execute().body().data.getAge());
    }
}
