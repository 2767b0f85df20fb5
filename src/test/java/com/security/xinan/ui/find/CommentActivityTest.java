/*
 * Checks an article's comment screen against the server. Ten seeded reviews fill the first page,
 * an empty send is refused, and a sent comment appears first. Its like toggles the count, and the
 * list pages by ten. Pages.pull with true loads the next page from the end of the list, and with
 * false reloads from the top.
 */
package com.security.xinan.ui.find;

import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.widget.refreshlayout.RefreshLayout;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.ui.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Reads a row's text view as a string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsAreAddedLikedAndPagedByTenUpToTheLastPage() throws Exception {
        TestMyApplication.logIn();
        // The article is the first one the list call returns, and its id is passed on as a string.
        String id = "" + Api.MINE_API.getArticleList(1, 2, 20).execute().body().data.get(0).getId();
        for (int i = 0; i < 10; i++) {
            Api.MINE_API.addReview(id, "Earlier " + i).execute();
        }
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        RefreshLayout refresh = screen.findViewById(R.id.ref_layout);
        // Ten seeded reviews make exactly one full page.
        await(() -> list.getAdapter().getItemCount() == 10);

        tap(screen, R.id.ll_send);
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Sending with an empty field only shows a prompt asking for text.
        input.findViewById(R.id.tv_send).performClick();
        awaitToast(screen.getString(R.string.Please_enter_your_comment));
        ((TextView) input.findViewById(R.id.et_sendmessage)).setText("Great tips");
        input.findViewById(R.id.tv_send).performClick();
        awaitToast(screen.getString(R.string.Comment_successful));
        // The newest comment is the first row.
        await(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_content).equals("Great tips"));

        list.getChildAt(0).findViewById(R.id.tv_like).performClick();
        // One tap likes the comment and shows 1; the second unlikes it and shows 0.
        await(() -> text(list.getChildAt(0), R.id.tv_like).equals("1"));
        list.getChildAt(0).findViewById(R.id.tv_like).performClick();
        await(() -> text(list.getChildAt(0), R.id.tv_like).equals("0"));

        // With eleven reviews, the row at index 9 ends the first page, and pulling from there
        // fetches the eleventh.
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        Pages.pull(refresh, true);
        await(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        ShadowLooper.idleMainLooper();
        // A further pull from the last row finds no more pages: the refresh ends at once and the
        // count stays 11.
        Pages.pull(refresh, true);
        assertFalse(refresh.isRefreshing());
        Host.settle();
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Refreshing from the top replaces the list with the first page of ten.
        Pages.pull(refresh, false);
        await(() -> list.getAdapter().getItemCount() == 10);
    }
}
