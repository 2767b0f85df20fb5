/*
 * Assigns EventFragment's banner, subject text, refresh layout and grid fields from views found in
 * a given source view, and sets them back to null on unbind. The constructor has to run before the
 * fragment reads those fields. unbind works only once: it sets target to null, so a second call
 * throws.
 */
package com.security.xinan.ui.find;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.widget.NGridView;
import com.library.widget.banner.BannerLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.security.xinan.R;

public class EventFragment_ViewBinding implements Unbinder {
  private EventFragment target;

  @UiThread
  public EventFragment_ViewBinding(EventFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view has another type. The
    // quoted text names the field in that error.
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", BannerLayout.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.nGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'nGridView'", NGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventFragment target = this.target;
    // A null target means unbind has already run, so a repeated call fails here instead of writing
    // to a cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerLayout = null;
    target.tvSubject = null;
    target.mRefreshLayout = null;
    target.nGridView = null;
  }
}
