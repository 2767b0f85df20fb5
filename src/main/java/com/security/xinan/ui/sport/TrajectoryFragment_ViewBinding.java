package com.security.xinan.ui.sport;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

/**
 * Binds the track list of TrajectoryFragment. The map views are looked up by the fragment itself.
 * The lookup throws if the id is absent or the view has another type.
 */
public class TrajectoryFragment_ViewBinding implements Unbinder {
  private TrajectoryFragment target;

  public TrajectoryFragment_ViewBinding(TrajectoryFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TrajectoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
