/*
 * Binds the list view of a TrajectoryDialog. unbind clears it again, and a second unbind throws
 * IllegalStateException.
 */
package com.security.xinan.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class TrajectoryDialog_ViewBinding implements Unbinder {
  private TrajectoryDialog target;

  public TrajectoryDialog_ViewBinding(TrajectoryDialog target) {
    // Uses the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TrajectoryDialog_ViewBinding(TrajectoryDialog target, View source) {
    this.target = target;

    target.mListVieww = Utils.findRequiredViewAsType(source, R.id.list_vieww, "field 'mListVieww'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TrajectoryDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListVieww = null;
  }
}
