/*
 * Connects VideoFragment's view fields to its layout. The constructor finds banner_layout,
 * ref_layout and list under source and assigns them. findRequiredViewAsType throws when a view is
 * absent or of another type. unbind sets the three fields to null and forgets the target, so a
 * second unbind throws.
 */
package com.security.xinan.ui.find;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.widget.banner.BannerLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.security.xinan.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", BannerLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // The target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first turns any repeated unbind into an IllegalStateException.
    this.target = null;

    target.bannerLayout = null;
    target.mRefreshLayout = null;
    target.listView = null;
  }
}
