/*
 * Binds the three password fields of ResetPasswordActivity and sends confirm-button clicks,
 * debounced, to its onClick(View). unbind() reverses this and throws on a second call.
 */
package com.security.xinan.ui.auth;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * Kept because the confirm button has no field on the activity, and unbind() needs it to remove
   * the listener.
   */
  private View tvConfirmView;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // The decor view only works as the lookup root after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPawd = Utils.findRequiredViewAsType(source, R.id.et_pawd, "field 'etPawd'", EditText.class);
    target.etPawd1 = Utils.findRequiredViewAsType(source, R.id.et_pawd1, "field 'etPawd1'", EditText.class);
    target.etOldPawd = Utils.findRequiredViewAsType(source, R.id.et_old_pawd, "field 'etOldPawd'", EditText.class);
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
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPawd = null;
    target.etPawd1 = null;
    target.etOldPawd = null;

    // Clearing the listener releases the anonymous class's hold on the activity.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
