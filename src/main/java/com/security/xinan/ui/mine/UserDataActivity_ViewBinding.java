/*
 * Binds UserDataActivity's avatar, name and phone views. It also gives each of the five rows
 * handled by onClick a debounced click listener: avatar, name, phone, perfect-user-data and
 * log-out. Each clickable view is kept in its own field so unbind can detach its listener. unbind
 * then nulls the three view fields, the five stored views and the activity reference, and a second
 * call throws.
 */
package com.security.xinan.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.widget.CircleImageView;
import com.security.xinan.R;

public class UserDataActivity_ViewBinding implements Unbinder {
  private UserDataActivity target;

  private View view7f0a0299;

  private View view7f0a02a3;

  private View view7f0a02a5;

  private View view7f0a02a6;

  private View view7f0a0505;

  public UserDataActivity_ViewBinding(UserDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every listener forwards to the same onClick, which tells the rows apart by view id.
   */
  public UserDataActivity_ViewBinding(final UserDataActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another type, so a mismatched layout
    // fails at bind time rather than on the first click.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // Each clickable row is saved before its listener is set, so unbind can later reach the same
    // view.
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onClick'");
    view7f0a0299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    view7f0a02a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
    view7f0a02a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_perfect_user_data, "method 'onClick'");
    view7f0a02a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'onClick'");
    view7f0a0505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserDataActivity target = this.target;
    // A cleared target marks bindings already released, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvPhone = null;

    // Listeners are removed before the references are dropped, so the rows can no longer call into
    // the unbound activity.
    view7f0a0299.setOnClickListener(null);
    view7f0a0299 = null;
    view7f0a02a3.setOnClickListener(null);
    view7f0a02a3 = null;
    view7f0a02a6.setOnClickListener(null);
    view7f0a02a6 = null;
    view7f0a02a5.setOnClickListener(null);
    view7f0a02a5 = null;
    view7f0a0505.setOnClickListener(null);
    view7f0a0505 = null;
  }
}
