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

@RunWith(RobolectricTestRunner.class)
public class FeaturedDetailActivityTest {

    private static FindListDto article(int index) throws Exception {
        return Api.MINE_API.getArticleList(1, 1, 20).execute().body().data.get(index);
    }

    /** The article's detail screen as a feed row opens it, once loaded. */
    private static FeaturedDetailActivity open(FindListDto article) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FindListDto", article);
        FeaturedDetailActivity screen = Robolectric.buildActivity(FeaturedDetailActivity.class, new Intent().putExtras(bundle)).setup().get();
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
        String html = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(Jsoup.parse(article.getContent()).text()));
        int likes = count(screen, R.id.tv_like), shares = count(screen, R.id.tv_share);
        tap(screen, R.id.tv_like);
        awaitToast(screen.getString(R.string.Like_success));
        await(() -> count(screen, R.id.tv_like) == likes + 1);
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
        assertEquals(article.getId() + "", comments.getStringExtra("id"));
    }

    @Test
    public void failedLikesCloseTheLoadingDialog() throws Exception {
        TestMyApplication.logIn();
        FeaturedDetailActivity screen = open(article(2));
        tap(screen, R.id.tv_comment);
        Intent intent = next(screen);
        Api.MINE_API.addReview(intent.getStringExtra("id"), "First").execute();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.list);
        await(() -> list.getChildCount() > 0);
        String session = Http.sessionId;
        Http.sessionId = "expired";
        try {
            tap(screen, R.id.tv_like);
            Dialog loading = ShadowDialog.getLatestDialog();
            await(() -> !loading.isShowing());
            list.getChildAt(0).findViewById(R.id.tv_like).performClick();
            Dialog loadingComments = ShadowDialog.getLatestDialog();
            await(() -> !loadingComments.isShowing());
        } finally {
            Http.sessionId = session;
        }
    }
}
