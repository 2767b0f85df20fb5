/*
 * Binds UpdateVersionActivity's version text view and gives the two version rows click listeners
 * that both call the activity's onClick. The row views are kept in fields so unbind can detach
 * their listeners. unbind then releases the rows together with the text view and the activity
 * reference.
 */
package com.security.xinan.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class UpdateVersionActivity_ViewBinding implements Unbinder {
  private UpdateVersionActivity target;

  private View view7f0a02a0;

  private View view7f0a0298;

  public UpdateVersionActivity_ViewBinding(UpdateVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateVersionActivity_ViewBinding(UpdateVersionActivity target, View source) {
    this.target = target;

    View view;
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    // Throws at bind time if the row is missing, naming the onClick method in the message.
    view = Utils.findRequiredView(source, R.id.ll_device_version, "method 'onClick'");
    view7f0a02a0 = view;
    // DebouncingOnClickListener hands a click to doClick only when no other debounced click is
    // being handled, so rapid repeat taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_version, "method 'onClick'");
    view7f0a0298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateVersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so a second unbind fails at the check above.
    this.target = null;

    target.tvAppVersion = null;

    // Listeners are removed before the references are dropped, so the rows can no longer call into
    // the unbound activity.
    view7f0a02a0.setOnClickListener(null);
    view7f0a02a0 = null;
    view7f0a0298.setOnClickListener(null);
    view7f0a0298 = null;
  }
}
