/*
 * Binds SmsLoginActivity's phone, code, get-code and flag views to its fields. Clicks from five
 * views go through debouncing listeners to the activity's onClick(View), which branches on the
 * view id. Every lookup throws if the layout lacks the id or the view has another type, and
 * unbind() clears the fields and listeners once.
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

public class SmsLoginActivity_ViewBinding implements Unbinder {
  private SmsLoginActivity target;

  private View tvGetCodeView;

  private View coutryImgView;

  /**
   * The password-login, login and arrow views are not fields on the activity, so these references
   * exist only so unbind() can detach their listeners.
   */
  private View tvPawdLoginView;

  private View tvLoginView;

  private View imgDownView;

  public SmsLoginActivity_ViewBinding(SmsLoginActivity target) {
    // Looks views up from the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SmsLoginActivity_ViewBinding(final SmsLoginActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // One lookup serves both the field and the click listener for this view.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The flag image is both a field and a click source; the activity opens the country selector
    // from it.
    view = Utils.findRequiredView(source, R.id.img_country, "field 'coutryImg' and method 'onClick'");
    target.coutryImg = Utils.castView(view, R.id.img_country, "field 'coutryImg'", ImageView.class);
    coutryImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pawd_login, "method 'onClick'");
    tvPawdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    tvLoginView = view;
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
    SmsLoginActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.coutryImg = null;

    // Detaching each listener removes the view's hold on the activity captured by the anonymous
    // class.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    coutryImgView.setOnClickListener(null);
    coutryImgView = null;
    tvPawdLoginView.setOnClickListener(null);
    tvPawdLoginView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    imgDownView.setOnClickListener(null);
    imgDownView = null;
  }
}
