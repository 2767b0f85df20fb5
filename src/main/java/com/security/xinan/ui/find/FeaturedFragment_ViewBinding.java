/*
 * Fills FeaturedFragment's listView from a root view handed in and empties it again on unbind.
 * There is no window-based constructor, so the caller must pass the fragment's inflated view.
 */
package com.security.xinan.ui.find;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

/**
 * Binds the article list of FeaturedFragment to the inflated fragment_feature layout.
 */
public class FeaturedFragment_ViewBinding implements Unbinder {
  private FeaturedFragment target;

  @UiThread
  public FeaturedFragment_ViewBinding(FeaturedFragment target, View source) {
    this.target = target;

    // Throws if the root has no view with id list or that view is not a RecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind call throws instead of running again.
    this.target = null;

    target.listView = null;
  }
}
