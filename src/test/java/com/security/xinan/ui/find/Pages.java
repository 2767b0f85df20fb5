package com.security.xinan.ui.find;

import static com.security.xinan.ui.auth.Screens.tap;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.security.xinan.app.TestMyApplication;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.auth.Screens;

import org.robolectric.shadows.ShadowLooper;

/** What the Find, Mall and notice tests share: the main screen on a tab, scrolling, pulling, settling. */
public final class Pages {

    private Pages() {
    }

    /** A new account logged in, on MainActivity with the tab picked (Find and Mall show in Chinese locales). */
    public static MainActivity main(int tab) throws Exception {
        TestMyApplication.logIn();
        MainActivity main = Screens.main().get();
        tap(main, tab);
        return main;
    }

    /** A fling that comes to rest on the list's last row. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        list.smoothScrollBy(0, 10);
        ShadowLooper.idleMainLooper();
    }

    /** A finger's pull on a refresh layout: down from the top, or up from the bottom. */
    public static void pull(View layout, boolean up) {
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}};
        for (int[] move : moves) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, up ? 400 - move[1] : 100 + move[1], 0));
        }
        ShadowLooper.idleMainLooper();
    }
}
