/*
 * Base for ListView and GridView adapters over a list of T with one row layout. getView inflates
 * the layout only when no recycled row is passed in, and calls newView once on that fresh row. It
 * then calls holderView on every bind, with the item at that position. View lookups therefore
 * belong in newView and data filling in holderView.
 */
package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView 适配器基类。newView 在布局第一次创建时调用（保存holder），holderView 每次绑定数据时调用。
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutRes;

    public MBaseAdapter(Context context, List<T> data, int layoutRes) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but false gives the row the parent's layout params without
            // adding it; the list adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
            newView(convertView, position);
        }
        holderView(convertView, getItem(position), position);
        return convertView;
    }

    protected abstract void newView(View convertView, int position);

    protected abstract void holderView(View convertView, T item, int position);
}
