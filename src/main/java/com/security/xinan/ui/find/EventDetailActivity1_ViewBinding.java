/*
 * Binds EventDetailActivity1 to its layout: the constructor finds each required view under the
 * source view, stores it in the activity's fields, and routes taps on tv_nav, tv_bottom, iv_right
 * and ll_share to the activity's onClick through DebouncingOnClickListener. unbind reverses this
 * by clearing the fields and the listeners, and it can run only once per binding.
 */
package com.security.xinan.ui.find;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class EventDetailActivity1_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null the bindings count as cleared.
   */
  private EventDetailActivity1 target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  private View tvNavView;

  private View tvBottomView;

  private View ivRightView;

  private View llShareView;

  @UiThread
  public EventDetailActivity1_ViewBinding(EventDetailActivity1 target) {
    // The activity's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity1_ViewBinding(final EventDetailActivity1 target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id or the view has the wrong type, so
    // layout and fields must stay in step.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // tv_nav is both a field and a click target, so it is fetched once as a View, cast for the
    // field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_nav, "field 'tvNav' and method 'onClick'");
    target.tvNav = Utils.castView(view, R.id.tv_nav, "field 'tvNav'", TextView.class);
    tvNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onClick'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The activity has no fields for iv_right and ll_share; only their click listeners are set.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClick'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    llShareView = view;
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
    EventDetailActivity1 target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity keeps no view references after unbinding.
    target.iv = null;
    target.tvTime = null;
    target.tvShareNum = null;
    target.tvAddress = null;
    target.tvNav = null;
    target.mWebView = null;
    target.tvBottom = null;

    // The listeners are removed so the views no longer point back to the target.
    tvNavView.setOnClickListener(null);
    tvNavView = null;
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
  }
}
