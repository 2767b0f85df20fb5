/*
 * Wires ShareDialog's four tappable rows to its onClick handler and can remove that wiring again.
 * The one-argument constructor searches for the rows in the dialog window's decor view. Each row
 * gets a debouncing listener that passes the tapped view on to onClick, and unbind detaches those
 * listeners and drops the references.
 */
package com.security.xinan.dialog.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  /**
   * Each view field keeps the row it was bound to, so unbind can later detach that row's listener.
   */
  private View view2131363121;

  private View view2131363119;

  private View view2131363118;

  private View view2131363046;

  /**
   * The dialog's content must already be set, because the rows are looked up in its decor view,
   * and findRequiredView throws if a row is missing.
   */
  public ShareDialog_ViewBinding(ShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_weibo, "method 'onClick'");
    view2131363121 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so the dialog is not dismissed and
    // reported twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_circle, "method 'onClick'");
    view2131363119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onClick'");
    view2131363118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131363046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails fast here instead of reaching the view fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131363121.setOnClickListener(null);
    view2131363121 = null;
    view2131363119.setOnClickListener(null);
    view2131363119 = null;
    view2131363118.setOnClickListener(null);
    view2131363118 = null;
    view2131363046.setOnClickListener(null);
    view2131363046 = null;
  }
}
