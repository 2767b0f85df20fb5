/*
 * Binds CancelAccountActivity's content text and cause radio group from a root view, and sends
 * debounced taps on the confirm view to the activity's onClick. The constructor fills the
 * activity's fields. unbind clears them and detaches the listener, and may run only once.
 */
package com.security.xinan.ui.mine;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class CancelAccountActivity_ViewBinding implements Unbinder {
  private CancelAccountActivity target;

  private View tvConfirmView;

  /**
   * The one-argument form uses the window's decor view as root, so it must run after the
   * activity's content view is set, or the required lookups throw.
   */
  @UiThread
  public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelAccountActivity_ViewBinding(final CancelAccountActivity target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rgCause = Utils.findRequiredViewAsType(source, R.id.rg_cause, "field 'rgCause'", RadioGroup.class);
    // The confirm view has no field in the activity; tvConfirmView keeps it only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelAccountActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.rgCause = null;

    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
