/*
 * Finds the goods GridView in the inflated fragment_mall view and stores it on MallFragment.
 * unbind sets the field back to null and throws if called a second time.
 */
package com.security.xinan.ui.mall;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

/**
 * Binds the goods grid of MallFragment to the inflated fragment_mall layout.
 */
public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    // Throws if gridview is missing or is not a GridView, so layout mistakes show up as soon as
    // the fragment is bound.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
