/*
 * Connects WechatNotificationActivity's tvNext field to the tv_next view, and clears it again on
 * unbind. The one-argument constructor searches the activity's decor view. findRequiredViewAsType
 * throws if the id is missing or is not a TextView.
 */
package com.security.xinan.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class WechatNotificationActivity_ViewBinding implements Unbinder {
  private WechatNotificationActivity target;

  public WechatNotificationActivity_ViewBinding(WechatNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WechatNotificationActivity_ViewBinding(WechatNotificationActivity target, View source) {
    this.target = target;

    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    WechatNotificationActivity target = this.target;
    // unbind may run only once. A second call finds target already null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
  }
}
