/*
 * Connects a RelatedDeviceActivity to its layout. The constructor finds the list view and stores
 * it in the activity's mListView, and unbind clears that field so the activity stops holding the
 * view.
 */
package com.security.xinan.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class RelatedDeviceActivity_ViewBinding implements Unbinder {
  private RelatedDeviceActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * runs.
   */
  public RelatedDeviceActivity_ViewBinding(RelatedDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RelatedDeviceActivity_ViewBinding(RelatedDeviceActivity target, View source) {
    this.target = target;

    // Throws if the list id is missing from the layout or its view is not a RecyclerView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RelatedDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
