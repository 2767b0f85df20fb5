/*
 * Butter Knife binding that looks up the RecyclerView by id in the activity's decor view, failing
 * if it is absent or of another type, and stores it in the activity's field; unbind clears the
 * field and throws IllegalStateException if called a second time.
 */
package com.security.xinan.ui.bluetooth;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class SelectDeviceListActivity_ViewBinding implements Unbinder {
  private SelectDeviceListActivity target;

  @UiThread
  public SelectDeviceListActivity_ViewBinding(SelectDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDeviceListActivity_ViewBinding(SelectDeviceListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
