/*
 * Binds RegisterActivity's layout views to its fields and sends clicks from six views to the
 * activity's single onClick(View), which tells them apart by view id. The constructor must run
 * after the layout is set, because each lookup throws if the id is missing or the view has the
 * wrong type. unbind() then undoes every field assignment and listener, once.
 */
package com.security.xinan.ui.auth;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() so a second unbind can be detected; null means the bindings were already
   * cleared.
   */
  private RegisterActivity target;

  private View tvGetCodeView;

  private View tvPrivacyPolicyView;

  private View coutryImgView;

  /**
   * The register, agreement-row and down-arrow views have no matching field on the activity, so
   * these references are the only way unbind() can reach them to remove their listeners.
   */
  private View tvRegisterView;

  private View llAggrementView;

  private View imgDownView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The description string is used only in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled
    // on the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPawd = Utils.findRequiredViewAsType(source, R.id.et_pawd, "field 'etPawd'", EditText.class);
    target.tvAgrement = Utils.findRequiredViewAsType(source, R.id.tv_aggrement, "field 'tvAgrement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy' and method 'onClick'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_country, "field 'coutryImg' and method 'onClick'");
    target.coutryImg = Utils.castView(view, R.id.img_country, "field 'coutryImg'", ImageView.class);
    coutryImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aggrement, "method 'onClick'");
    llAggrementView = view;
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
    RegisterActivity target = this.target;
    // A second call fails here instead of reaching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.etPawd = null;
    target.tvAgrement = null;
    target.tvPrivacyPolicy = null;
    target.coutryImg = null;
    target.checkBox = null;

    // Removing each listener drops the anonymous class's captured reference to the activity, so
    // the view no longer keeps the activity reachable.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
    coutryImgView.setOnClickListener(null);
    coutryImgView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    llAggrementView.setOnClickListener(null);
    llAggrementView = null;
    imgDownView.setOnClickListener(null);
    imgDownView = null;
  }
}
