/*
 * Robolectric tests of the Find tab's ViewPager pages, under a Chinese locale: the news page with
 * its ad banner and article list, and the video page whose rows open a player. The page helper
 * taps a tab label, checks that the pager moved to the expected index, and returns that page
 * fragment's view. Content comes from the test server asynchronously, so each test waits on
 * adapter counts before touching rows.
 */
package com.security.xinan.ui.find;

import static com.security.xinan.ui.auth.Screens.assertOpens;
import static com.security.xinan.ui.auth.Screens.await;
import static com.security.xinan.ui.auth.Screens.next;
import static com.security.xinan.ui.auth.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.library.activity.WebViewActivity;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.app.TestMyApplication;
import com.security.xinan.dto.FindListDto;
import com.security.xinan.ui.MainActivity;
import com.security.xinan.ui.find.adapter.MainViewPageAdapter;
import com.security.xinan.ui.find.switchplay.SimplePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class FindFragmentTest {

    /** The Find tab's page, picked by its tab label. */
    private static View page(MainActivity main, int tab, int index) {
        tap(main, tab);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The index check ties the label to its page, and getItem(index).getView() is the page
        // fragment's root view, which is null until that fragment has built its view.
        assertEquals(index, pager.getCurrentItem());
        return ((MainViewPageAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void newsShowsItsAdsAndArticles() throws Exception {
        MainActivity main = Pages.main(R.id.rb_find);
        View news = page(main, R.id.ll3, 2);
        // The banner layout's first child is the ViewPager holding the ad pages.
        ViewPager banner = (ViewPager) ((ViewGroup) news.findViewById(R.id.banner_layout)).getChildAt(0);
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        banner.getChildAt(0).performClick();
        Intent ad = next(main);
        assertOpens(WebViewActivity.class, ad);
        // The ad screen's "content" extra must equal the first ad's content as fetched straight
        // from the same API call.
        assertEquals(Api.MINE_API.getAdList(2).execute().body().data.get(0).getContent(), ad.getStringExtra("content"));

        ListView list = news.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 3);
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
        // Position 0 with id 0 goes through the list's item-click listener as a user tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = next(main);
        assertOpens(FeaturedDetailActivity.class, detail);
        assertEquals(title, ((FindListDto) detail.getSerializableExtra("FindListDto")).getTitle());
    }

    @Test
    public void aVideoPlaysFromItsAddress() throws Exception {
        MainActivity main = Pages.main(R.id.rb_find);
        View videos = page(main, R.id.ll2, 1);
        ListView list = videos.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 5);
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The player is built from the intent the list row started, so the test checks what that
        // intent carries.
        SimplePlayer player = Robolectric.buildActivity(SimplePlayer.class, next(main)).setup().get();
        assertEquals(title, ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // The video view's URI is the test server's base URL plus the file path, so playback uses
        // the address the server gave.
        assertEquals(TestMyApplication.server.url() + "files/video-5.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }
}
