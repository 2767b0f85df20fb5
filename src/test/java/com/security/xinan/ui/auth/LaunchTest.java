/*
 * Checks that the app's launcher entry is SplashActivity, and that starting it from that exact
 * intent on a fresh install shows a consent dialog naming both the User Agreement and the Privacy
 * Policy.
 */
package com.security.xinan.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.security.xinan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheSplashWithTheConsentDialogOnAFirstRun() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // The activity class is loaded from the intent's component name rather than named
        // directly, so the test starts whatever the launch intent resolves to.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        String text = ((TextView) consent.findViewById(R.id.tv_content1)).getText().toString();
        // The dialog text is passed as the assertion message, so a failure prints what the dialog
        // actually said.
        assertTrue(text, text.contains("User Agreement") && text.contains("Privacy Policy"));
    }
}
