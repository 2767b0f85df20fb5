/*
 * Shows a paged list of videos under an ad banner and opens a tapped video in SimplePlayer. init
 * connects the adapter to mData, sets up refresh in both directions and makes the first page
 * request. Pull-down goes back to page 1 and pull-up moves to the next page, both through
 * loadPageData. A reply either replaces mData (page 1) or extends it. onLoad then ends the refresh
 * and picks pull directions from how many rows came back. getAdList fills the banner with ad
 * pictures, or with three default images when none arrive.
 */
package com.security.xinan.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.library.activity.BaseFragment;
import com.library.activity.WebViewActivity;
import com.library.http.CallBack;
import com.library.widget.banner.BannerLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.AdListDto;
import com.security.xinan.dto.VideoDTO;
import com.security.xinan.ui.find.adapter.VideoAdapter;
import com.security.xinan.ui.find.switchplay.SimplePlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment{
    @BindView(R.id.ref_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.list)
    ListView listView;

    VideoAdapter mAdapter;
    /**
     * Passed to the adapter, and the click handler reads rows from it by list position.
     */
    List<VideoDTO> mData = new ArrayList<>();
    /**
     * One-based number of the page last asked for; page 1 replaces rather than extends mData.
     */
    private int mPageNumber = 1;

    @BindView(R.id.banner_layout)
    BannerLayout bannerLayout;
    /**
     * Picture paths of the ads last received, in reply order.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Drawable ids used when the ad reply is null or empty.
     */
    private List<Integer> bannerUrlsI = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        mAdapter = new VideoAdapter(mContext, mData);
        listView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Resetting to 1 makes the reply clear mData first.
                mPageNumber = 1;
                loadPageData(mPageNumber);
            }
            @Override
            public void onPullUpToRefresh() {
                // Pull-up is only enabled after a full page of 10, so the next page is requested.
                mPageNumber++;
                loadPageData(mPageNumber);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, SimplePlayer.class);
            // The video row goes to the player as a JSON string under "videoDetail", not as a
            // Serializable.
            intent.putExtra("videoDetail", JSON.toJSONString(mData.get(position)));
            startActivity(intent);
        });
        // init runs again whenever the view is recreated: it starts again from page 1, which
        // replaces the rows kept from before.
        mPageNumber = 1;
        loadPageData(mPageNumber);
        //banner
        getAdList();
    }

    private void getAdList() {
        // The ad list is requested with the argument 2.
        Api.MINE_API.getAdList(2).enqueue(new CallBack<List<AdListDto>>() {
            @Override
            public void success(List<AdListDto> response) {
                // A null or empty reply shows three default images instead.
                if (response!=null && response.size()!=0){
                    // Clearing stops a repeated call from duplicating the paths.
                    bannerUrls.clear();
                    for (int i=0;i<response.size();i++){
                        bannerUrls.add(response.get(i).getPicPath());
                    }
                    bannerLayout.setViewUrls(bannerUrls);

                    bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The listener holds this reply, so banner position i opens the
                            // content of ad i.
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
            // A failed ad request leaves the banner unchanged.
            @Override
            public void fail(int errorCode, String message) {
            }
        });
    }

    private void loadPageData(int page) {
        // Unlike the article list, the video request takes only the page number and a page size of
        // 10.
        new Thread(() -> Api.MINE_API.getVideoList(page,10).enqueue(new CallBack<List<VideoDTO>>() {
            @Override
            public void success(List<VideoDTO> response) {
                // Example: page 1 with 10 rows replaces mData with those 10; page 2 with 4 rows
                // then appends them, making 14.
                if(page==1){
                    mData.clear();
                }
                mData.addAll(response);
                mAdapter.notifyDataSetChanged();
                onLoad(response.size());
            }
            @Override
            public void fail(int errorCode, String message) {
                // -1 is under 10, so after a failure only pull-down stays enabled.
                onLoad(-1);
            }
        })).start();
    }

    public void onLoad(int count) {
        // The binding clears this field on unbind, so late replies end here.
        if(mRefreshLayout==null){
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Fewer than 10 rows is treated as the last page: 4 rows enables TOP only, while 10 rows
        // enables BOTH.
        if (count <10) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        }else{
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

    @Override
    protected int getViewId() {
        // The layout must contain the three ids the binding looks up.
        return R.layout.fragment_video;
    }

}
