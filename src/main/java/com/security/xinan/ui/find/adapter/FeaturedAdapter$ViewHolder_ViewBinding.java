/*
 * Binds six views of a featured row to FeaturedAdapter.ViewHolder and routes clicks on tv_but to
 * the holder's onClick. The clicked view is kept in butView so that unbind can detach its listener
 * after nulling the fields. Once unbind has cleared the target, a second call throws
 * IllegalStateException.
 */
package com.security.xinan.ui.find.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class FeaturedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeaturedAdapter.ViewHolder target;

  private View butView;

  @UiThread
  public FeaturedAdapter$ViewHolder_ViewBinding(final FeaturedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view is fetched once, uncast, because it serves both as the tvBut field and as the
    // source of clicks.
    view = Utils.findRequiredView(source, R.id.tv_but, "field 'tvBut' and method 'onClick'");
    target.tvBut = Utils.castView(view, R.id.tv_but, "field 'tvBut'", TextView.class);
    butView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap opens a single menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvEvaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_num, "field 'tvEvaluateNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBut = null;
    target.tvContent = null;
    target.iv = null;
    target.tvEvaluateNum = null;
    target.tvTime = null;

    // Removing the listener drops its reference to the holder, which the anonymous class captured
    // as target.
    butView.setOnClickListener(null);
    butView = null;
  }
}
