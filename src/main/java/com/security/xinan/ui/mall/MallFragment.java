/*
 * Goods screen. init attaches a MallAdapter over mData to the grid and then requests the goods
 * list. A successful reply replaces mData's contents and notifies the adapter; a failure shows the
 * server's message.
 */
package com.security.xinan.ui.mall;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.BindView;

import com.library.activity.BaseFragment;
import com.library.http.CallBack;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.MallListDto;
import com.security.xinan.ui.mall.adapter.MallAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城：两列网格显示服务器返回的商品（MallAdapter）。
 */
public class MallFragment extends BaseFragment {

    @BindView(R.id.gridview)
    GridView gridView;

    MallAdapter mAdapter;
    /**
     * This list object is handed to the adapter in init, so updates change it in place instead of
     * assigning a new list.
     */
    List<MallListDto> mData = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mAdapter = new MallAdapter(mContext, mData);
        gridView.setAdapter(mAdapter);
        // The request is made only after the adapter is attached, so the callback always finds
        // mAdapter set.
        getMallList();
    }

    private void getMallList() {
        Api.MINE_API.getMallList().enqueue(new CallBack<List<MallListDto>>() {
            @Override
            public void success(List<MallListDto> list) {
                // Clearing first means a null reply leaves an empty grid instead of the earlier
                // items.
                mData.clear();
                if (list != null) {
                    mData.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int code, String message) {
                showToast(message);
            }
        });
    }
}
