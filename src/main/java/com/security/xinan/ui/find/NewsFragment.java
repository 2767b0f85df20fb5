/*
 * Shows a paged list of articles under a banner of ads. init hands mData to the adapter and starts
 * the first page load. After that, pull-down reloads page 1 and pull-up asks for the next page,
 * both through loadPageData. A successful reply replaces mData on page 1 or appends to it on later
 * pages. onLoad then stops the spinner and uses the reply's size to choose which pull directions
 * stay enabled. getAdList fills the banner with ad pictures, or with three default images when
 * there are no ads.
 */
package com.security.xinan.ui.find;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.library.activity.BaseFragment;
import com.library.activity.WebViewActivity;
import com.library.http.CallBack;
import com.library.widget.banner.BannerLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.AdListDto;
import com.security.xinan.dto.FindListDto;
import com.security.xinan.ui.find.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment{

    @BindView(R.id.ref_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.list)
    ListView listView;

    /**
     * The same list object is handed to the adapter, and row clicks index into it by position.
     */
    NewsAdapter mAdapter;
    List<FindListDto> mData = new ArrayList<>();
    /**
     * Page number of the last request, starting at 1; page 1 is the one whose reply clears mData
     * first.
     */
    private int mPageNumber = 1;

    @BindView(R.id.banner_layout)
    BannerLayout bannerLayout;
    /**
     * Picture paths from the last non-empty ad reply, in ad order.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Drawable resource ids shown when the ad reply is null or empty.
     */
    private List<Integer> bannerUrlsI = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        mAdapter = new NewsAdapter(mContext, mData);
        listView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Going back to 1 makes the reply clear mData before adding, so a refresh replaces
                // the list rather than extending it.
                mPageNumber = 1;
                loadPageData(mPageNumber);
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up is only offered after a page of at least 10 rows (see onLoad), so this
                // asks for the page after that one.
                mPageNumber++;
                loadPageData(mPageNumber);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle mBundle = new Bundle();
                // The row's own object is passed as a Serializable extra under the key
                // "FindListDto"; position indexes mData directly.
                mBundle.putSerializable("FindListDto", mData.get(position));
                startActivity(mBundle, FeaturedDetailActivity.class);
            }
        });
        // init runs again whenever the view is recreated: it starts again from page 1, which
        // replaces the rows kept from before.
        mPageNumber = 1;
        loadPageData(mPageNumber);
        //banner
        getAdList();
    }

    private void getAdList() {
        // The same first argument, 2, is passed to getArticleList.
        Api.MINE_API.getAdList(2).enqueue(new CallBack<List<AdListDto>>() {
            @Override
            public void success(List<AdListDto> response) {
                // A null or empty reply falls through to the default images, so the banner is
                // never left without pictures.
                if (response!=null && response.size()!=0){
                    // Clearing first keeps a repeated call from adding the same paths twice.
                    bannerUrls.clear();
                    for (int i=0;i<response.size();i++){
                        bannerUrls.add(response.get(i).getPicPath());
                    }
                    bannerLayout.setViewUrls(bannerUrls);

                    bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The listener holds this reply, so banner position i opens the
                            // content of the i-th ad, matching bannerUrls.
                            WebViewActivity.startActivity(mContext, "","", response.get(position).getContent());
                        }
                    });
                }else {
                    bannerUrlsI.clear();
                    bannerUrlsI.add(R.drawable.default_image);
                    bannerUrlsI.add(R.drawable.default_image);
                    bannerUrlsI.add(R.drawable.default_image);
                    bannerLayout.setViewRes(bannerUrlsI);
                }
            }

            // On failure the banner keeps whatever it showed before.
            @Override
            public void fail(int errorCode, String message) {
            }
        });
    }

    /**
     * Example: page 3 returning 10 rows appends them after the existing rows, and onLoad(10) keeps
     * pull-up enabled.
     */
    private void loadPageData(int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Api.MINE_API.getArticleList(2,page,10).enqueue(new CallBack<List<FindListDto>>() {
                    @Override
                    public void success(List<FindListDto> response) {
                        if(page==1){
                            mData.clear();
                        }
                        mData.addAll(response);
                        mAdapter.notifyDataSetChanged();
                        onLoad(response.size());
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        // -1 is below 10, so a failed load leaves only pull-down enabled.
                        onLoad(-1);
                    }
                });
            }
        }).start();
    }

    public void onLoad(int count) {
        // The binding nulls this field on unbind, so a reply that arrives after the views are gone
        // stops here.
        if(mRefreshLayout==null){
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A reply of 7 rows counts as the last page and allows only pull-down; exactly 10 (the
        // page size asked for) allows both directions.
        if (count <10) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        }else{
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

    @Override
    protected int getViewId() {
        // This layout must contain banner_layout, ref_layout and list, because the view binding
        // requires all three.
        return R.layout.fragment_news;
    }

}
