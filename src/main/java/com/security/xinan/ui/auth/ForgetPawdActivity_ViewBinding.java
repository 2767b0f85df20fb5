/*
 * Wires ForgetPawdActivity's five view fields and routes clicks on four views to its single
 * onClick, which tells them apart by id. Views that are both a field and a click target are found
 * once, cast to the field type and kept; views with only a click handler are found, given a
 * listener and kept without a field. The kept views let unbind detach every listener after the
 * activity's fields are nulled, and the cleared target makes a second unbind throw.
 */
package com.security.xinan.ui.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class ForgetPawdActivity_ViewBinding implements Unbinder {
  private ForgetPawdActivity target;

  /**
   * Kept only so unbind can remove the listener; tv_get_code and img_country also feed activity
   * fields, while tv_confirm and img_down have no field at all.
   */
  private View tvGetCodeView;

  private View coutryImgView;

  private View tvConfirmView;

  private View imgDownView;

  public ForgetPawdActivity_ViewBinding(ForgetPawdActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPawdActivity_ViewBinding(final ForgetPawdActivity target, View source) {
    this.target = target;

    // Reused for each click target, found once as a plain View so the same object serves the field
    // cast and the listener.
    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // The debouncing wrapper ignores further clicks until the main thread runs its reset post, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPawd = Utils.findRequiredViewAsType(source, R.id.et_pawd, "field 'etPawd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_country, "field 'coutryImg' and method 'onClick'");
    target.coutryImg = Utils.castView(view, R.id.img_country, "field 'coutryImg'", ImageView.class);
    coutryImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Listener only: the quoted text names just the method because there is no field to fill.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_down, "method 'onClick'");
    imgDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPawdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind throws above instead of touching
    // already-nulled views.
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.etPawd = null;
    target.coutryImg = null;

    // Removing the listeners drops the anonymous classes that hold target, so these views stop
    // keeping the activity reachable.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    coutryImgView.setOnClickListener(null);
    coutryImgView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    imgDownView.setOnClickListener(null);
    imgDownView = null;
  }
}
