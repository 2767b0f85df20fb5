/*
 * Robolectric tests, run under a Chinese locale, of the Find tab's featured feed. The feed loads
 * pages of 20 rows, grows when scrolled to its end, opens an article when a row is tapped, and
 * drops a row that is hidden through the row's menu. Each test starts from Pages.main, which logs
 * a new account in and taps the tab. Because server answers arrive asynchronously, each test waits
 * with Screens.await rather than asserting at once. The helpers count rows in the adapter's own
 * data list, bind the first row by scrolling and idling the looper, and drive the row menu's
 * dialog.
 */
package com.security.xinan.ui.find;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.dto.FindListDto;
import com.security.xinan.ui.Host;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.auth.LoginActivity;
import com.security.xinan.ui.find.adapter.FeaturedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class FeaturedFragmentTest {

    /**
     * Reads the FeaturedAdapter's backing list, so counts show what the adapter holds, not what is
     * laid out; the cast fails if the list carries another adapter.
     */
    private static List<FindListDto> rows(RecyclerView list) {
        return ((FeaturedAdapter) list.getAdapter()).mData;
    }

    private static View firstRow(RecyclerView list) {
        // Scrolling to 0 and idling the main looper lets layout run, so a view holder exists for
        // position 0; without a holder the lookup returns null and itemView throws.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The first row's menu: Hide. */
    private static void hideFirst(RecyclerView list) {
        firstRow(list).findViewById(R.id.tv_but).performClick();
        // Item 1 is the second entry of the dialog the menu button opened (Hide, per the comment
        // above), and idling lets the click's handlers run before the caller checks anything.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFeedPagesByTwentyOpensArticlesAndDropsAHiddenOne() throws Exception {
        MainActivity main = Pages.main(R.id.rb_find);
        RecyclerView list = main.findViewById(R.id.list);
        // The first page is 20 rows, and 66 waits for the second page, which brings the total to
        // 21.
        await(() -> rows(list).size() == 20);
        Pages.scrollToEnd(list);
        await(() -> rows(list).size() == 21);
        FindListDto first = rows(list).get(0);
        firstRow(list).performClick();
        // next(main) is the next started intent, and the article screen must get the tapped row
        // under the "FindListDto" extra with the same id.
        assertEquals(first.getId(), ((FindListDto) next(main).getSerializableExtra("FindListDto")).getId());
        hideFirst(list);
        awaitToast(main.getString(R.string.complete));
        // The hidden row's id must be gone and the count back to 20, one fewer than the 21 loaded.
        await(() -> rows(list).size() == 20 && rows(list).stream().noneMatch(a -> a.getId() == first.getId()));
    }

    @Test
    public void aSessionThatIsNotValidLogsOut() throws Exception {
        MainActivity main = Pages.main(R.id.rb_find);
        RecyclerView list = main.findViewById(R.id.list);
        await(() -> !rows(list).isEmpty());
        // The static session id is swapped for one the server rejects, and the finally block puts
        // it back so later tests keep a working session.
        String session = Http.sessionId;
        Http.sessionId = "expired";
        try {
            hideFirst(list);
            Intent login = next(main);
            assertOpens(LoginActivity.class, login);
            // Masking the flags checks that CLEAR_TASK is set whatever other flags the login
            // intent carries.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
            awaitToast(main.getString(R.string.Session_information_is_invalid));
            // The default is true, so the assertion passes only when the login flag was actually
            // stored as false, not when it is absent.
            assertFalse(Hawk.get("hawk_has_login", true));
        } finally {
            Http.sessionId = session;
        }
    }

    @Test
    public void aReturnToTheFeedStartsAgainFromPageOneWithOneScrollListenerAndReceiver() throws Exception {
        MainActivity main = Pages.main(R.id.rb_find);
        RecyclerView list = main.findViewById(R.id.list);
        await(() -> rows(list).size() == 20);
        Pages.scrollToEnd(list);
        await(() -> rows(list).size() == 21);
        // mActions is LocalBroadcastManager's private map from action to registered entries, and
        // the count for the fragment's action is taken before the view is torn down.
        Map<String, List<?>> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(main), "mActions");
        int registered = receivers.get(FeaturedFragment.LOCAL_BROADCAST).size();
        // To the Location tab (an account with no device is brought back to Find) and Find again:
        // the feed's view goes and comes again.
        tap(main, R.id.rb_location);
        Host.settle();
        tap(main, R.id.rb_find);
        await(() -> rows(list).size() == 20);
        // After the view comes back, exactly one scroll listener must be on the list, so listeners
        // are not stacked on each return.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(list, "mScrollListeners").size());
        assertEquals(registered, receivers.get(FeaturedFragment.LOCAL_BROADCAST).size());
        FindListDto first = rows(list).get(0);
        hideFirst(list);
        // Hiding still removes the row after the view was rebuilt, so the re-registered receiver
        // is live.
        await(() -> rows(list).stream().noneMatch(a -> a.getId() == first.getId()));
    }
}
