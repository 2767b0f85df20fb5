/*
 * Fills the three image fields of a PictureAdapter.ViewHolder from one row view, and nulls them on
 * unbind. The holder's constructor passes its own row view as source, so each lookup finds that
 * row's views only. A missing id or a view that is not an ImageView throws at bind time.
 */
package com.security.xinan.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class PictureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PictureAdapter.ViewHolder target;

  public PictureAdapter$ViewHolder_ViewBinding(PictureAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    PictureAdapter.ViewHolder target = this.target;
    // unbind is single-use. After target is set to null, a repeated call throws rather than
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.ivAdd = null;
    target.ivDelete = null;
  }
}
