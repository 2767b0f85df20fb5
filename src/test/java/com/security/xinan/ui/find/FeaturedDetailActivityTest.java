/*
 * Tests the article detail screen against the server. Its content loads into a web view, likes and
 * unlikes change the count and the icon, a share raises the share count, and the comment link
 * passes the article id. The second test swaps Http.sessionId for an invalid value so that every
 * like and share fails, on detail screens and on comment rows. Each failure must close its loading
 * dialog and toast the server's reason. The session is put back in finally because the field is
 * static and later tests read it.
 */
package com.security.xinan.ui.find;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.awaitToast;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static com.security.xinan.ui.auth.Screens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.http.Http;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.FindListDto;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeaturedDetailActivityTest {

    /**
     * Returns the article at that index on the first page the list call returns.
     */
    private static FindListDto article(int index) throws Exception {
        return Api.MINE_API.getArticleList(1, 1, 20).execute().body().data.get(index);
    }

    /** The article's detail screen as a feed row opens it, once loaded. */
    private static FeaturedDetailActivity open(FindListDto article) throws InterruptedException {
        // The article travels as a Serializable under FindListDto, as a feed row passes it.
        Bundle bundle = new Bundle();
        bundle.putSerializable("FindListDto", article);
        FeaturedDetailActivity screen = Robolectric.buildActivity(FeaturedDetailActivity.class, new Intent().putExtras(bundle)).setup().get();
        // Waits on the title because the screen fills it after fetching.
        await(() -> article.getTitle().contentEquals(((TextView) screen.findViewById(R.id.tv_title)).getText()));
        return screen;
    }

    private static int count(FeaturedDetailActivity screen, int id) {
        return Integer.parseInt(((TextView) screen.findViewById(id)).getText().toString());
    }

    @Test
    public void anArticleIsLikedUnlikedSharedAndOpensItsComments() throws Exception {
        TestMyApplication.logIn();
        FindListDto article = article(1);
        FeaturedDetailActivity screen = open(article);
        // The content is loaded as HTML data, and the article's text without its tags must appear
        // in it.
        String html = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(Jsoup.parse(article.getContent()).text()));
        int likes = count(screen, R.id.tv_like), shares = count(screen, R.id.tv_share);
        tap(screen, R.id.tv_like);
        awaitToast(screen.getString(R.string.Like_success));
        await(() -> count(screen, R.id.tv_like) == likes + 1);
        // A liked article shows found_ic_like_s as the right-hand drawable, slot 2 of the left,
        // top, right, bottom array.
        assertEquals(R.mipmap.found_ic_like_s, shadowOf(((TextView) screen.findViewById(R.id.tv_like)).getCompoundDrawables()[2]).getCreatedFromResId());
        tap(screen, R.id.tv_like);
        awaitToast(screen.getString(R.string.unlike_success));
        await(() -> count(screen, R.id.tv_like) == likes);
        tap(screen, R.id.tv_share);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.auth_wechat));
        await(() -> count(screen, R.id.tv_share) == shares + 1);
        tap(screen, R.id.tv_comment);
        Intent comments = next(screen);
        assertOpens(CommentActivity.class, comments);
        // The comment screen gets the article id as a string extra.
        assertEquals(article.getId() + "", comments.getStringExtra("id"));
    }

    /** A tap whose request fails: the loading dialog closes and the server's reason shows. */
    private static void failsAndSaysWhy(String reason, Runnable tap) throws InterruptedException {
        // Clearing toasts first means only a toast from this tap can match.
        ShadowToast.reset();
        tap.run();
        // The latest dialog right after the tap is the loading dialog that the request opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        awaitToast(reason);
    }

    @Test
    public void failedLikesAndSharesCloseTheLoadingDialogAndSayWhy() throws Exception {
        TestMyApplication.logIn();
        // Two articles are opened so that the like tap is tried on two detail screens.
        FindListDto article = article(2), liked = article(3);
        String id = "" + article.getId();
        Api.MINE_API.addWatchNum("" + liked.getId()).execute();
        Api.MINE_API.addReview(id, "First").execute();
        Api.MINE_API.addReview(id, "Second").execute();
        // Of the two reviews, the one at index 1 is liked, so the failing likes are tried on a
        // liked row and an unliked one.
        Api.MINE_API.addLikeNum("" + Api.MINE_API.getReviewList(id, 1, 10).execute().body().data.get(1).getId()).execute();
        FeaturedDetailActivity screen = open(article), likedScreen = open(liked);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView list = comments.findViewById(R.id.list);
        // Both seeded reviews must be on screen before the session is broken.
        await(() -> list.getChildCount() == 2);
        String session = Http.sessionId;
        // From here on, each request carries an invalid session and fails with the server's
        // reason.
        Http.sessionId = "expired";
        try {
            String reason = "Session information is invalid, please log in again";
            failsAndSaysWhy(reason, () -> tap(screen, R.id.tv_like));
            failsAndSaysWhy(reason, () -> tap(likedScreen, R.id.tv_like));
            for (int row = 0; row < 2; row++) {
                // Each comment row's like fails the same way as the detail screens' likes.
                View like = list.getChildAt(row).findViewById(R.id.tv_like);
                failsAndSaysWhy(reason, like::performClick);
            }
            failsAndSaysWhy(reason, () -> {
                tap(screen, R.id.tv_share);
                tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.auth_wechat));
            });
            // A detail that could not be fetched has no like state to toggle: a tap does nothing.
            Bundle bundle = new Bundle();
            bundle.putSerializable("FindListDto", article);
            // This screen opens while the session is invalid, so its detail fetch fails.
            FeaturedDetailActivity unfetched = Robolectric.buildActivity(FeaturedDetailActivity.class, new Intent().putExtras(bundle)).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            // The failed fetch must finish before the tap.
            await(() -> !loading.isShowing());
            tap(unfetched, R.id.tv_like);
        } finally {
            // Restored even when an assertion fails.
            Http.sessionId = session;
        }
    }
}
