/*
 * Fills BluetoothActivity's three view fields by looking up their ids in a view tree. unbind nulls
 * those fields and may run only once.
 */
package com.security.xinan.ui.bluetooth;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;
import com.security.xinan.widget.banner.AutoScrollViewPager;

public class BluetoothActivity_ViewBinding implements Unbinder {
  private BluetoothActivity target;

  @UiThread
  public BluetoothActivity_ViewBinding(BluetoothActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothActivity_ViewBinding(BluetoothActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // message names the field.
    target.scrollViewPager = Utils.findRequiredViewAsType(source, R.id.device_view_page, "field 'scrollViewPager'", AutoScrollViewPager.class);
    target.tvBindNow = Utils.findRequiredViewAsType(source, R.id.tvBindNow, "field 'tvBindNow'", TextView.class);
    target.tvHow = Utils.findRequiredViewAsType(source, R.id.tv_how, "field 'tvHow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollViewPager = null;
    target.tvBindNow = null;
    target.tvHow = null;
  }
}
