// Stands in for easyadapter's EasyRVAdapter: a RecyclerView adapter over the caller's list (field
// data, the same list), inflating the first layout given, binding rows through onBindData and
// reporting row taps to the item-click listener.
package com.yuyh.easyadapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {
    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public final List<T> data;
    private final int[] layoutIds;
    private OnItemClickListener<T> onItemClickListener;

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.data = list;
        this.layoutIds = layoutIds;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public EasyRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EasyRVHolder(LayoutInflater.from(parent.getContext()).inflate(layoutIds[0], parent, false));
    }

    @Override
    public void onBindViewHolder(EasyRVHolder holder, int position) {
        T item = data.get(position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(item));
        }
        onBindData(holder, position, item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void onBindData(EasyRVHolder viewHolder, int position, T item);
}
