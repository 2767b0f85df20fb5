/*
 * Binds the four views of a mall row into a MallAdapter.ViewHolder by looking each up by id in the
 * row view. unbind clears those fields and drops the holder reference, so a second unbind call
 * throws instead of passing silently.
 */
package com.security.xinan.ui.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class MallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MallAdapter.ViewHolder target;

  public MallAdapter$ViewHolder_ViewBinding(MallAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, naming the
    // field in the message.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    MallAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBg = null;
    target.ivBg = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
