// Stands in for the daimajia RecyclerSwipeAdapter: a RecyclerView adapter whose rows hold a
// SwipeLayout; getSwipeLayoutResourceId names it in the SDK and is not needed by this stand-in.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract int getSwipeLayoutResourceId(int position);
}
