/*
 * ButterKnife binding for TrajectoryDetailActivity. It looks up twelve required views, including
 * all three map views, and stores them in the activity's fields. Only the open/close arrow gets a
 * debounced click listener that calls the activity's onClick. Unbind nulls every field and the
 * listener, and a second call throws IllegalStateException.
 */
package com.security.xinan.ui.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.google.android.gms.maps.MapView;
import com.security.xinan.R;

public class TrajectoryDetailActivity_ViewBinding implements Unbinder {
  private TrajectoryDetailActivity target;

  private View ivOpenCloseView;

  /**
   * An activity binds against its window's decor view, so every id in the content layout can be
   * found from there.
   */
  public TrajectoryDetailActivity_ViewBinding(TrajectoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws with the quoted field description if the id is missing or the view has the
   * wrong type. All three map views must therefore be present in the layout, even though only one
   * is shown.
   */
  public TrajectoryDetailActivity_ViewBinding(final TrajectoryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_open_close, "field 'ivOpenClose' and method 'onClick'");
    target.ivOpenClose = Utils.castView(view, R.id.iv_open_close, "field 'ivOpenClose'", ImageView.class);
    // Kept only so that unbind can remove the listener later.
    ivOpenCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", TextureMapView.class);
    target.googlemapview = Utils.findRequiredViewAsType(source, R.id.googlemapview, "field 'googlemapview'", MapView.class);
    target.hMapView = Utils.findRequiredViewAsType(source, R.id.huaweimapview, "field 'hMapView'", com.huawei.hms.maps.MapView.class);
  }

  @Override
  public void unbind() {
    TrajectoryDetailActivity target = this.target;
    // Because target is nulled before the fields are cleared, a repeated unbind fails here instead
    // of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartAddress = null;
    target.tvEndAddress = null;
    target.tvContent = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.llBottom = null;
    target.ivOpenClose = null;
    target.mapView = null;
    target.googlemapview = null;
    target.hMapView = null;

    ivOpenCloseView.setOnClickListener(null);
    ivOpenCloseView = null;
  }
}
