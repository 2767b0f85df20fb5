/*
 * Binds the fragment's three view fields. The constructor looks up banner_layout, ref_layout and
 * list in the given root and assigns each one. findRequiredViewAsType throws if a view is missing
 * or has the wrong type. unbind nulls the fields and drops the target, so calling it a second time
 * throws.
 */
package com.security.xinan.ui.find;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.widget.banner.BannerLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.security.xinan.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", BannerLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing its fields makes any later unbind fail fast.
    this.target = null;

    target.bannerLayout = null;
    target.mRefreshLayout = null;
    target.listView = null;
  }
}
