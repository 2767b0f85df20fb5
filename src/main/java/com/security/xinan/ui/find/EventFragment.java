/*
 * Shows an ad banner above a grid of videos that loads four per page, with pull-down refresh and
 * pull-up paging. init connects the grid to an EventAdapter over mData and then requests the
 * banner and page 1; tapping a video sends it as JSON to SimplePlayer. A page response replaces
 * mData when it is page 1 and is appended otherwise, and onLoad then ends the refresh and turns
 * pull-up off once a page comes back short. The banner shows the ads' pictures, and a tap opens
 * that ad's content in WebViewActivity; with no ads it shows three placeholder images.
 */
package com.security.xinan.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.library.activity.BaseFragment;
import com.library.activity.WebViewActivity;
import com.library.http.CallBack;
import com.library.widget.NGridView;
import com.library.widget.banner.BannerLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.AdListDto;
import com.security.xinan.dto.VideoDTO;
import com.security.xinan.ui.find.adapter.EventAdapter;
import com.security.xinan.ui.find.switchplay.SimplePlayer;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends BaseFragment {
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.banner_layout)
    BannerLayout bannerLayout;
    @BindView(R.id.gridview)
    NGridView nGridView;
    @BindView(R.id.ref_layout)
    RefreshLayout mRefreshLayout;
    EventAdapter mAdapter;
    /**
     * The adapter was given this same list, so loadPageData changes it in place and then calls
     * notifyDataSetChanged instead of swapping lists.
     */
    List<VideoDTO> mData = new ArrayList<>();
    int type = 1;

    /**
     * Last page requested, starting at 1: pull-down resets it to 1, and pull-up adds one before
     * the request.
     */
    private int mPageNumber = 1;
    /**
     * Picture URLs for real ads; cleared before each refill.
     */
    private List<String> bannerUrls= new ArrayList<>();
    /**
     * Drawable ids for the placeholder banner; cleared before each refill.
     */
    private List<Integer> bannerUrlsI= new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.fragment_event;
    }


    @Override
    protected void init(@androidx.annotation.Nullable Bundle savedInstanceState) {


        mAdapter = new EventAdapter(mContext, mData);
        nGridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, SimplePlayer.class);
            // The grid position indexes mData, and the whole VideoDTO goes to the player as a JSON
            // string under the videoDetail key.
            intent.putExtra("videoDetail", JSON.toJSONString(mData.get(position)));
            startActivity(intent);
        });
        nGridView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                mPageNumber = 1;
                loadPageData(mPageNumber);
            }

            @Override
            public void onPullUpToRefresh() {
                mPageNumber += 1;
                loadPageData(mPageNumber);
            }
        });
        getAdList();
        loadPageData(mPageNumber);
    }

    private void loadPageData(final int page) {
        // The page size of 4 must match the threshold in onLoad, or the last-page check stops
        // working.
        Api.MINE_API.getVideoList(page, 4).enqueue(new CallBack<List<VideoDTO>>() {
            @Override
            public void success(List<VideoDTO> list) {
                // Page 1 replaces the list, so a pull-down refresh does not duplicate items; any
                // later page is appended.
                if (page == 1) {
                    mData.clear();
                }
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                // The item count goes to onLoad; for example a page of 3 turns off pull-up.
                onLoad(list.size());
            }

            @Override
            public void fail(int code, String message) {
                // Passing -1 falls below 4, so pull-up is also switched off after a failed load
                // until a pull-down succeeds.
                onLoad(-1);
            }
        });
    }
    private void getAdList() {
        Api.MINE_API.getAdList(1).enqueue(new CallBack<List<AdListDto>>() {
            @Override
            public void success(List<AdListDto> response) {
                // A null or empty ad list gets three copies of default_image so the banner still
                // has slides.
                if(response==null||response.size()==0){
                    bannerUrlsI.clear();
                    bannerUrlsI.add(R.drawable.default_image);
                    bannerUrlsI.add(R.drawable.default_image);
                    bannerUrlsI.add(R.drawable.default_image);
                    bannerLayout.setViewRes(bannerUrlsI);
                }else{
                    bannerUrls.clear();
                    for (int i = 0; i < response.size(); i++) {
                        bannerUrls.add(response.get(i).getPicPath());
                    }
                    bannerLayout.setViewUrls(bannerUrls);
                    // The tap listener is only set for real ads; position indexes the same
                    // response list the URLs came from, so slide i opens the title and content of
                    // ad i.
                    bannerLayout.setOnBannerItemClickListener(position -> {
                        WebViewActivity.startActivity(mContext,response.get(position).getTitle(),"",response.get(position).getContent());
                    });
                }

            }

            // On failure the banner is left as it was.
            @Override
            public void fail(int code, String message) {

            }
        });
    }
    public void onLoad(int count) {
        // Does nothing when the refresh view reference is null.
        if (mRefreshLayout == null) {
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Fewer than the 4 items a page asks for is taken as the last page, so only pull-down
        // stays active.
        if (count < 4) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

}
