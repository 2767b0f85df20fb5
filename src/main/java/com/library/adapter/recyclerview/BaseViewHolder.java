/*
 * Base row holder: binds annotated views once, forwards row clicks to the listener set by the
 * adapter, and leaves filling the row to subclass build methods.
 */
package com.library.adapter.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

public abstract class BaseViewHolder<T>extends RecyclerView.ViewHolder {
    private OnItemListener itemListener;
    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still applies;
                // with none set, clicks are ignored.
                if (itemListener != null) {
                    itemListener.onItem(v, getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }


    public abstract void build(T bean, int position);

    /**
     * Optional list-aware hook, empty by default.
     */
    public void build(T bean, int position, List<T> datas) {
    }


}
