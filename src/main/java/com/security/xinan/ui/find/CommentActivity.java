/*
 * Shows a paged list of reviews for the item whose id arrives in the launch bundle, and lets the
 * user post a review or toggle a like on one. Every load goes through loadPageData, which fetches
 * ten entries for a page, replaces the shared mData list on page 1 or appends to it otherwise,
 * refreshes the adapter, and then calls onLoad. onLoad stops the spinner and decides whether
 * pulling up may load more. Posting, liking and unliking each reload from page 1 on success, so
 * the list shows the server's current state; mPageNumber is the page cursor they all share.
 */
package com.security.xinan.ui.find;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dialog.InputDialog;
import com.security.xinan.dto.ReviewListDto;
import com.security.xinan.ui.find.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {


    @BindView(R.id.ref_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mListView;

    CommentAdapter mAdapter;
    /**
     * Backing list passed to the adapter at setup; loadPageData is the only code here that changes
     * it.
     */
    List<ReviewListDto> mData = new ArrayList<>();
    /**
     * Item id read from the launch bundle and sent with every review fetch and every new review;
     * it stays empty when the bundle has no id.
     */
    private String id = "";


    @Override
    protected int getViewId() {
        return R.layout.activity_comment;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // Wiring happens in order: the adapter must exist before the success path of loadPageData
        // calls notifyDataSetChanged on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
                    @Override
                    public void onPullDownToRefresh() {
                        // Pull-down restarts at page 1, which makes loadPageData clear the old
                        // rows before adding new ones.
                        mPageNumber = 1;
                        loadPageData(mPageNumber);
                    }

                    @Override
                    public void onPullUpToRefresh() {
                        // Pull-up advances the shared cursor before loading, so page 2 follows
                        // page 1, page 3 follows page 2, and so on.
                        mPageNumber++;
                        loadPageData(mPageNumber);
                    }
                });

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                mListView.setLayoutManager(layoutManager);

                mAdapter = new CommentAdapter(mData);
                mListView.setAdapter(mAdapter);
                mAdapter.setCallBack(new CommentAdapter.CallBack() {
                    @Override
                    public void likeCallBack(int position) {
                        // An isLike of 1 means the user already likes this review, so a tap
                        // removes the like; any other value adds one.
                        if (mData.get(position).getIsLike() == 1) {
                            deleteLikeNum("" + mData.get(position).getId());
                        } else {
                            addLikeNum("" + mData.get(position).getId());

                        }
                    }
                });
                // The first load uses the field's initial value, page 1.
                loadPageData(mPageNumber);
            }
        });
    }

    /**
     * Requests ten rows for the given page. For example, page 3 appends rows 21 to 30 to mData,
     * while page 1 clears the list first; the returned row count is then handed to onLoad.
     */
    public void loadPageData(final int page) {
        Api.MINE_API.getReviewList(id, page, 10).enqueue(new CallBack<List<ReviewListDto>>() {
            @Override
            public void success(List<ReviewListDto> list) {
                if (page == 1)
                    mData.clear();
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                onLoad(list.size());
            }

            @Override
            public void fail(int code, String message) {
                // A failure passes -1, which onLoad treats like a short page: the spinner stops
                // and load-more is switched off.
                onLoad(-1);
            }
        });
    }

    @Override
    protected void onGetBundle(Bundle savedInstanceState) {
        // Launch extras carry the review target under the key id; without it the empty default is
        // used.
        id = savedInstanceState.getString("id", "");
    }

    @OnClick({R.id.tv_send, R.id.ll_send})
    public void onClick(View view) {
        // Both send views are routed here; only ll_send opens the reply dialog.
        switch (view.getId()) {
            case R.id.ll_send:
                showReply();
                break;
            default:
                break;
        }
    }

    public void showReply() {
        final InputDialog dialog = new InputDialog();
        dialog.setArguments(new Bundle());
        dialog.show(getFragmentManager(), "tag");
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String input = dialog.getInput();
                // Empty input keeps the dialog open and shows a prompt instead of sending.
                if (CheckUtil.isNull(input)) {
                    showToast(R.string.Please_enter_your_comment);
                    return;
                }
                send(input);
            }
        });
    }

    private void send(String content) {
        showLoading();
        Api.MINE_API.addReview(id, content).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {
                dismissLoading();
                showToast(R.string.Comment_successful);
                // Reload from page 1 so the new review appears in a freshly cleared list.
                mPageNumber = 1;
                loadPageData(mPageNumber);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }

        });
    }

    private void addLikeNum(String id) {
        showLoading();
        Api.MINE_API.addLikeNum(id).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto responseDto) {
                dismissLoading();
                // After the toggle, page 1 is reloaded to pick up the server's new like state;
                // rows from later pages are dropped until the user pulls up again.
                mPageNumber = 1;
                loadPageData(mPageNumber);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }
    private void deleteLikeNum(String id) {
        showLoading();
        Api.MINE_API.deleteLikeNum(id).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto responseDto) {
                dismissLoading();
                mPageNumber = 1;
                loadPageData(mPageNumber);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoading();
                showToast(message);
            }
        });
    }

    /**
     * Uses the size of the last response to decide paging. Fewer than ten rows, or -1 on failure,
     * means there are no further pages, so only pull-down stays enabled; ten rows keeps both
     * directions. The null check covers calls that arrive after the bindings were cleared.
     */
    public void onLoad(int size) {
        if (mRefreshLayout == null) {
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (size < 10) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

    /**
     * Page cursor shared by the refresh listeners and the like and send handlers; it starts at 1.
     */
    private int mPageNumber = 1;
}
