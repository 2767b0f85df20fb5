/*
 * List screen built on BaseActivity with a fixed layout holding a RecyclerView and a
 * pull-to-refresh layout. init wires the vertical list to the subclass's adapter, connects refresh
 * gestures to paging and then calls getDataRequest. Pulling down resets to page 1 and pulling up
 * requests the next page, both through loadPageData. The subclass reports each load back through
 * onLoad, which stops the spinner and chooses which pull directions stay enabled.
 */
package com.library.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.R;
import com.library.widget.recyclerview.Divider;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

public abstract class BaseListActivity extends BaseActivity {

    protected RecyclerView mListView;
    public RefreshLayout mRefreshLayout;

    /**
     * Page counter shared by both refresh gestures. It starts at 1 and is reset to 1 on pull-down.
     */
    protected int mPageNumber = 1;
    protected LinearLayout mLlRoot;

    @Override
    protected int getViewId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mListView = findViewById(R.id.list);
        mRefreshLayout = findViewById(R.id.ref_layout);
        mLlRoot = findViewById(R.id.ll_root);
        mRefreshLayout.setColorSchemeResources(R.color.main_color);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                mPageNumber = 1;
                loadPageData(mPageNumber);
            }

            @Override
            public void onPullUpToRefresh() {
                // The page number is incremented before loading, so from page 1 the first pull-up
                // asks for page 2.
                mPageNumber++;
                loadPageData(mPageNumber);
            }
        });
        mListView = findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(manager);
        mListView.setHasFixedSize(true);
        // getAdapter is called once here, so the subclass must have its adapter ready by the time
        // init runs.
        mListView.setAdapter(getAdapter());
        if (isAddItemDecoration()) {
            mListView.addItemDecoration(new Divider(mContext));
        }
        // The first request is made only after the adapter is attached, so returned data has
        // somewhere to show.
        getDataRequest();
    }

    public abstract void loadPageData(int pageIndex);

    protected void setBackgroundColor(int resId) {
        if (null != mLlRoot) {
            mLlRoot.setBackgroundResource(resId);
        }
    }

    public void onLoad(int totalPager) {
        if (mRefreshLayout == null) {
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Below 10 only pull-down stays enabled. For example, 7 sets TOP while 10 or more sets
        // BOTH and allows loading the next page.
        if (totalPager < 10) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

    public abstract void getDataRequest();

    public abstract RecyclerView.Adapter getAdapter();

    public boolean isAddItemDecoration() {
        return false;
    }

}
