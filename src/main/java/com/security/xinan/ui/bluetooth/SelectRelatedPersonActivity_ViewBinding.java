/*
 * Butter Knife binding for SelectRelatedPersonActivity: it finds the picture and the two relation
 * views in the decor view and stores them in the activity's fields, and unbind sets all three back
 * to null.
 */
package com.security.xinan.ui.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class SelectRelatedPersonActivity_ViewBinding implements Unbinder {
  private SelectRelatedPersonActivity target;

  @UiThread
  public SelectRelatedPersonActivity_ViewBinding(SelectRelatedPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRelatedPersonActivity_ViewBinding(SelectRelatedPersonActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or its view is not of the
    // named type.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvRelationGuardian = Utils.findRequiredViewAsType(source, R.id.tv_relation_guardian, "field 'tvRelationGuardian'", TextView.class);
    target.tvRelationUser = Utils.findRequiredViewAsType(source, R.id.tv_relation_user, "field 'tvRelationUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRelatedPersonActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvRelationGuardian = null;
    target.tvRelationUser = null;
  }
}
