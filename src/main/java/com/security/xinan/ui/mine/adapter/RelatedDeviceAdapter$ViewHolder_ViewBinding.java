/*
 * Fills a RelatedDeviceAdapter.ViewHolder's swipe layout and its rename, delete and name labels
 * from one inflated row, and nulls them on unbind. The lookups are scoped to the row view passed
 * as source. findRequiredViewAsType throws if an id is absent or its view has another type, so the
 * row layout must contain all four.
 */
package com.security.xinan.ui.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.security.xinan.R;

public class RelatedDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelatedDeviceAdapter.ViewHolder target;

  public RelatedDeviceAdapter$ViewHolder_ViewBinding(RelatedDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvRename'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    RelatedDeviceAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target null and throws, because the first call already released the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.tvRename = null;
    target.tvDelete = null;
    target.tvName = null;
  }
}
