package com.library.widget.alertview;

public interface OnItemClickListener {
    /**
     * @param o        the AlertView that was clicked
     * @param position index of the row: destructive rows first, then the others; -1 for cancel
     */
    void onItemClick(Object o, int position);
}
