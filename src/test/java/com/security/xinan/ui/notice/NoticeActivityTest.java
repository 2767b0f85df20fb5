/*
 * Drives the notice list screen against the test server and checks four things: paging by ten, the
 * unread dot on each row, opening a notice's content, and the read-all action. Each test goes
 * through open(), which logs in and waits for the first page and its laid-out rows. dots() reads
 * the screen side and unread() queries the server's count directly, so both are checked together.
 * The paging test scrolls while holding the server's monitor.
 */
package com.security.xinan.ui.notice;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.find.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /** The unread dots of the rows on screen, "o" shown and "." not. */
    private static String dots(RecyclerView list) {
        // One character per attached child, so only rows currently laid out are counted, not the
        // adapter's full item count.
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            dots.append(list.getChildAt(i).findViewById(R.id.viewDot).getVisibility() == View.VISIBLE ? "o" : ".");
        }
        return dots.toString();
    }

    private static long unread() {
        try {
            // A blocking call on the test thread; the IOException is rethrown unchecked so callers
            // such as the await conditions need not declare it.
            return Api.MINE_API.getNoticeUnreadNum().execute().body().data.getCount();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static RecyclerView open() throws Exception {
        TestMyApplication.logIn();
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.listView);
        // Waits for both the ten items of the first page and at least one laid-out child, so
        // dots() has rows to read.
        await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void noticesPageByTenUpToTheLastAndOpenTheirContent() throws Exception {
        RecyclerView list = open();
        NoticeActivity screen = (NoticeActivity) list.getContext();
        // Every visible row starts with its dot shown, so the number of "o" characters equals the
        // child count.
        assertEquals(list.getChildCount(), dots(list).chars().filter(c -> c == 'o').count());
        synchronized (TestMyApplication.server) { // page 2 answers only after two scrolls to the end
            Pages.scrollToEnd(list);
            Pages.scrollToEnd(list);
        }
        // Ten from page one plus two from page two; a page shorter than ten is taken as the last.
        await(() -> list.getAdapter().getItemCount() == 12);
        // Scrolling to the end once more after the last page must not load anything, so the count
        // stays 12.
        Pages.scrollToEnd(list);
        Host.settle();
        assertEquals(12, list.getAdapter().getItemCount());

        // Back to the top and idle, so child 0 is the first notice when it is read and clicked.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString();
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The click hides the first row's dot on screen before anything else is checked.
        assertEquals(".", dots(list).substring(0, 1));
        Intent content = next(screen);
        assertOpens(NoticeContentActivity.class, content);
        NoticeContentActivity shown = Robolectric.buildActivity(NoticeContentActivity.class, content).setup().get();
        // The content screen gets the same title the clicked row showed.
        assertEquals(title, ((TextView) shown.findViewById(R.id.tvNoticeTitle)).getText().toString());
        await(() -> unread() == 11);
    }

    @Test
    public void readAllClearsTheDots() throws Exception {
        RecyclerView list = open();
        tap((NoticeActivity) list.getContext(), R.id.iv_action);
        // The pattern needs at least one row and no shown dot.
        await(() -> dots(list).matches("\\.+"));
        assertEquals(0, unread());
    }
}
