/*
 * Callback for a click on a list row, given its view and position.
 */
package com.library.adapter.recyclerview;

import android.view.View;

public interface OnItemListener {
    void onItem(View view, int position);
}
