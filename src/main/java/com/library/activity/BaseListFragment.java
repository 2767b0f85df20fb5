/*
 * List fragment built on BaseFragment. It finds the list, refresh and empty-state views in the
 * retained root and sets them up only once. The vertical list uses the subclass's adapter.
 * Pull-down reloads from START_PAGE_NUM, pull-up loads the next page through loadPageData, and
 * onLoad stops the spinner and sets the allowed pull directions.
 */
package com.library.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.R;
import com.library.widget.recyclerview.Divider;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

public abstract class BaseListFragment<T> extends BaseFragment {

    public static final int START_PAGE_NUM = 1;
    protected int mPageNumber = 1;

    protected RecyclerView listView;
    protected RefreshLayout mRefreshLayout;
    protected LinearLayout llEmpty;
    protected ImageView ivEmpty;
    protected TextView tvEmpty;

    /**
     * Set after the first setup. Because the root view is retained, this stops adapter, decoration
     * and listeners from being added again when init reruns.
     */
    protected boolean mIsCreate;

    @Override
    protected int getViewId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (!mIsCreate) {
            mRefreshLayout = mRootView.findViewById(R.id.ref_layout);
            listView = mRootView.findViewById(R.id.list);
            llEmpty = mRootView.findViewById(R.id.ll_empty);
            ivEmpty = mRootView.findViewById(R.id.iv_empty);
            tvEmpty = mRootView.findViewById(R.id.tv_empty);

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            listView.setLayoutManager(manager);
            listView.setHasFixedSize(true);
            // getAdapter is called only on the first setup, so its adapter instance stays attached
            // for the fragment's life.
            listView.setAdapter(getAdapter());
            if (isAddItemDecoration()) {
                listView.addItemDecoration(new Divider(mContext));
            }
            initRefreshLayout();
            mIsCreate = true;
        }
    }


    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.CF4F4F4);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                mPageNumber = START_PAGE_NUM;
                loadPageData(mPageNumber);
            }

            @Override
            public void onPullUpToRefresh() {
                // Incremented before loading, so from START_PAGE_NUM the first pull-up requests
                // page 2.
                mPageNumber++;
                loadPageData(mPageNumber);
            }
        });
    }

    public void onLoad(int totalPager) {
        if (mRefreshLayout == null) {
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The same cutoff as the list activity: below 10, for example 9, only pull-down is
        // allowed, while 10 or more enables both directions.
        if (totalPager < 10) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

    protected boolean isAddItemDecoration() {
        return false;
    }

    public abstract RecyclerView.Adapter getAdapter();


    public abstract void loadPageData(int pageNum);

}
