/*
 * Lists featured articles in pages of 20 and opens FeaturedDetailActivity for a tapped row. init
 * sets up the list, registers a local broadcast receiver, adds a scroll listener that asks for the
 * next page when the last row is visible, and loads page 1. Every load goes through loadPageData:
 * page 1 replaces mData, a later page appends, and an empty later page steps mPageNumber back. A
 * broadcast with refresh set to true reloads page 1. onDestroyView unregisters the receiver that
 * init registers.
 */
package com.security.xinan.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.library.activity.BaseFragment;
import com.library.adapter.recyclerview.OnItemListener;
import com.library.http.CallBack;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.FindListDto;
import com.security.xinan.ui.auth.LoginActivity;
import com.security.xinan.ui.find.adapter.FeaturedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页(发现>精选)
 *
 */

public class FeaturedFragment extends BaseFragment {

    @BindView(R.id.list)
    RecyclerView listView;

    FeaturedAdapter mAdapter;

    /**
     * The adapter is given this same list, so loads change it in place and then notify the
     * adapter.
     */
    List<FindListDto> mData = new ArrayList<>();
    /**
     * Page last requested. The scroll listener raises it, and the success callback lowers it again
     * when a later page comes back empty.
     */
    private int mPageNumber = 1;
    @Override
    protected int getViewId() {
        return R.layout.fragment_feature;
    }

    /**
     * Set to true once a full page of 20 arrives, and to false when a load fails. The scroll
     * listener asks for more only while it is true.
     */
    boolean isHasNext = false;
    @Override
    protected void init(Bundle savedInstanceState) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(linearLayoutManager);
        listView.setHasFixedSize(true);

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localReceiver = new LocalReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(LOCAL_BROADCAST);
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        mAdapter = new FeaturedAdapter(mData);
        mAdapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View view, int position) {
                Bundle bundle = new Bundle();
                // The whole row object goes to the detail screen, which reads its id and content.
                bundle.putSerializable("FindListDto", mData.get(position));
                startActivity(bundle, FeaturedDetailActivity.class);
            }
        });
        listView.setAdapter(mAdapter);
        // init runs again whenever the view is recreated, on the same list: the earlier run's
        // listener goes first.
        listView.clearOnScrollListeners();
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // For example, with 20 rows loaded and row 19 the last visible one, a change
                    // of scroll state requests page 2.
                    if(lastVisibleItem == mData.size() - 1 && isHasNext){
                        mPageNumber+=1;
                        loadPageData(mPageNumber);
                    }
                }
            }
        });

        //加载数据
        // A recreated view starts again from page 1, which replaces the rows kept from before.
        mPageNumber = 1;
        // The thread only enqueues the request; the results arrive through the CallBack.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadPageData(mPageNumber);
            }
        }).start();
    }

    public void loadPageData(int page) {

        // The first argument 1 and the page size 20 are fixed. The size 20 matches the full-page
        // check below.
        Api.MINE_API.getArticleList(1, page, 20).enqueue(new CallBack<List<FindListDto>>() {
            @Override
            public void success(List<FindListDto> list) {

                // Page 1 clears the list first, so a refresh replaces rows instead of duplicating
                // them. If page 3 comes back empty, mPageNumber drops to 2, so the next scroll to
                // the end asks for page 3 again.
                if (page == 1) {
                    mData.clear();
                } else {
                    if (list == null||list.size() == 0) {
                        mPageNumber-=1;
                    }
                }
                if (list != null) {
                    mData.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // Only an exactly full page sets isHasNext. A shorter page leaves it as it was.
                if(list != null && list.size() == 20){
                    isHasNext = true;
                }

            }

            @Override
            public void fail(int code, String message) {
                isHasNext = false;
                // For this one failure code, the login values in Hawk are cleared and
                // LoginActivity starts as a new task that replaces the current one. Any other
                // failure only stops paging.
                if (code == 5000103) {
                    showToast(R.string.Session_information_is_invalid);
                    Hawk.put("hawk_has_login", false);
                    Hawk.delete("hawk_logindto");

                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // init registers it again when the view is recreated.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    private LocalBroadcastManager localBroadcastManager;
    //创建IntentFilter
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;
    /**
     * Action a sender must use for this fragment's receiver to react.
     */
    public static final String LOCAL_BROADCAST = "com.security.xinan.ui.find.LOCAL_BROADCAST";

    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored. With refresh set to true, page 1 is
            // loaded again and replaces the list.
            if (!intent.getAction().equals(LOCAL_BROADCAST)) {
                return;
            }
            //获取Extra
            boolean result = intent.getBooleanExtra("refresh", false);
            if(result){
                mPageNumber = 1;
                loadPageData(mPageNumber);
            }

        }
    }
}
