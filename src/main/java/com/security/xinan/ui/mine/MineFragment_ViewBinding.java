/*
 * Wires MineFragment to its inflated view. It finds each required view by id, stores 7 of them in
 * the fragment's fields, and gives 13 views a click listener that forwards to
 * MineFragment.onClick. Each clickable view is also kept in a field of this class, so unbind can
 * detach its listener and release the reference. unbind may run only once.
 */
package com.security.xinan.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.widget.CircleImageView;
import com.security.xinan.R;

/**
 * Pairs one-to-one with a fragment instance; a second unbind on the same binder throws.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * Clickable views are held here, not read back from the fragment, because 8 of them have no
   * fragment field.
   */
  private View ivAvatarClickView;
  private View tvNameClickView;
  private View ivNoticeClickView;
  private View llCancelAccountClickView;
  private View llWechatClickView;
  private View deviceClickView;
  private View feedBackClickView;
  private View updateClickView;
  private View shareClickView;
  private View agreementClickView;
  private View clearCacheClickView;
  private View resetPasswordClickView;
  private View rechargeClickView;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    ivAvatarClickView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open a screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onClick'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    ivNoticeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The badge is bound without a listener because it is not in the @OnClick id list.
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCancelAccount, "field 'llCancelAccount' and method 'onClick'");
    target.llCancelAccount = Utils.castView(view, R.id.llCancelAccount, "field 'llCancelAccount'", Button.class);
    llCancelAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWechat, "field 'llWechat' and method 'onClick'");
    target.llWechat = Utils.castView(view, R.id.llWechat, "field 'llWechat'", Button.class);
    llWechatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The hotline button is bound only as a field, for its drawable in init; it gets no click
    // listener here.
    target.consumerHotline = Utils.findRequiredViewAsType(source, R.id.consumer_hotline, "field 'consumerHotline'", Button.class);
    // From here on the views are click-only: they have no fragment field and are kept solely in
    // this binder.
    view = Utils.findRequiredView(source, R.id.ll_device, "method 'onClick'");
    deviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feed_back, "method 'onClick'");
    feedBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'onClick'");
    updateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agreement, "method 'onClick'");
    agreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onClick'");
    clearCacheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reset_password, "method 'onClick'");
    resetPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRecharge, "method 'onClick'");
    rechargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The fragment's view fields are nulled first, then each of the 13 listeners is detached, so
   * neither side keeps the other alive.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second call, which would otherwise fail with a null pointer on the cleared
    // click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.ivNotice = null;
    target.tvUnread = null;
    target.llCancelAccount = null;
    target.llWechat = null;
    target.consumerHotline = null;

    ivAvatarClickView.setOnClickListener(null);
    ivAvatarClickView = null;
    tvNameClickView.setOnClickListener(null);
    tvNameClickView = null;
    ivNoticeClickView.setOnClickListener(null);
    ivNoticeClickView = null;
    llCancelAccountClickView.setOnClickListener(null);
    llCancelAccountClickView = null;
    llWechatClickView.setOnClickListener(null);
    llWechatClickView = null;
    deviceClickView.setOnClickListener(null);
    deviceClickView = null;
    feedBackClickView.setOnClickListener(null);
    feedBackClickView = null;
    updateClickView.setOnClickListener(null);
    updateClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    agreementClickView.setOnClickListener(null);
    agreementClickView = null;
    clearCacheClickView.setOnClickListener(null);
    clearCacheClickView = null;
    resetPasswordClickView.setOnClickListener(null);
    resetPasswordClickView = null;
    rechargeClickView.setOnClickListener(null);
    rechargeClickView = null;
  }
}
