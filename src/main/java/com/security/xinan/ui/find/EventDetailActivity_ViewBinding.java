/*
 * Binds EventDetailActivity to its layout: the constructor finds each required view under the
 * source view, assigns the activity's seven view fields, and sends taps on tv_nav, tv_bottom,
 * iv_right and ll_share to the activity's onClick through DebouncingOnClickListener. unbind undoes
 * both steps and throws if it is called a second time.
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

public class EventDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; unbind uses it as the already-cleared check.
   */
  private EventDetailActivity target;

  /**
   * References to the clickable views, kept only so that unbind can detach their listeners.
   */
  private View tvNavView;

  private View tvBottomView;

  private View ivRightView;

  private View llShareView;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // Looks up views from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has a different type, so a
    // layout change must keep these ids.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // tv_nav serves as both a field and a click target; it is fetched once, cast for the field,
    // and kept for listener removal.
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
    // iv_right and ll_share only receive click listeners; the activity has no fields for them.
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
    EventDetailActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view field goes back to null so the activity no longer holds the views.
    target.iv = null;
    target.tvTime = null;
    target.tvShareNum = null;
    target.tvAddress = null;
    target.tvNav = null;
    target.mWebView = null;
    target.tvBottom = null;

    // Listeners are detached before the references are dropped, so the views stop pointing to the
    // activity.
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
