/*
 * Runs the app's launcher screen under Robolectric from a plain main method and reports what it
 * shows. main hands the test class to JUnitCore and turns the result into the exit code. The test
 * finds the launcher through the package manager, brings it up and lets pending main-looper work
 * run. It then walks the decor view, and any showing dialog's decor view, for visible texts, and
 * draws both into a single bitmap, dimming the screen under the dialog.
 */
package com.security.xinan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: hosts the app as its host does here. The host's application, TestMyApplication (a
 * MyApplication), starts the backend stand-in and points the app at it; then this launches the
 * manifest's launcher activity, prints the visible texts of the screen (and of a dialog over it) and
 * saves a PNG of it to target/start.png.
 * Run with: mvn -q test-compile exec:java@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    public static void main(String[] args) throws Exception {
        // Set before Robolectric starts, so Android classes are instrumented at run time instead
        // of being taken from prebuilt instrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        // JUnitCore.runClasses adds no listener and prints nothing itself, so each failure's stack
        // trace is written here.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // 0 on success and 1 otherwise, so a build step can tell the outcome; System.exit also
        // ends any threads the app left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage gives null when the manifest has no launcher entry, and
        // asSubclass throws if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and making it visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work the screen posted during startup, such as a dialog shown from a posted task,
        // before anything is read.
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is drawn; a dismissed latest dialog leaves top null.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;

        System.out.println("Screen: " + launcher.getName());
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        if (top != null) {
            texts.add("-- dialog --");
            collectTexts(top, texts);
        }
        texts.forEach(System.out::println);

        // Sized to the decor view; at the configured 360dp width and xxhdpi (density 3) that is
        // 1080 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (top != null) {
            // Black at alpha 120 of 255 darkens the screen by about 47% under the dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            // Centres the dialog, for example a 900-pixel-wide dialog on a 1080-pixel screen is
            // shifted right by 90 pixels.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view ends the walk for its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Pre-order walk: a view's own text is added before its children's, so the list follows
        // the layout order; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
