/*
 * Generic list adapter that inflates one layout for every row, asks the subclass for a holder
 * through holder, and on each bind gives the holder the shared click listener and the item. Rows
 * whose item is null skip both build calls and keep whatever they showed before.
 */
package com.library.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<T> mData;
    protected Context mContext;
    protected OnItemListener mItemListener;
    public int resource;

    public RecyclerAdapter(List<T> datas, int resource) {
        this.mData = datas;
        this.resource = resource;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Context is cached from the parent, so mContext stays null until the first row is
        // created.
        mContext = parent.getContext();
        return holder(LayoutInflater.from(parent.getContext()). inflate(this.resource, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setOnItemClickListener(mItemListener);
        if (mData.get(position) != null) {
            // The list-aware build runs before the abstract one on every bind.
            holder.build(mData.get(position), position,mData);
            holder.build(mData.get(position), position);
        }


    }

    public abstract BaseViewHolder holder(View itemView, int viewType);

    public void setOnItemClickListener(OnItemListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


}
