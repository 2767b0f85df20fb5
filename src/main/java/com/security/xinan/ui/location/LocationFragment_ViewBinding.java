/*
 * Wires LocationFragment to its inflated layout. The constructor assigns eight view fields and
 * gives eight clickable ids a debouncing listener that forwards the clicked view to the fragment's
 * single onClick. Three ids, iv_sos, iv_maintain and iv_avatar, are both fields and click targets.
 * The binding keeps each click view in a field of its own, so unbind can detach that view's
 * listener; after unbind the binding cannot be used again.
 */
package com.security.xinan.ui.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.widget.CircleImageView;
import com.security.xinan.R;

/**
 * Connects LocationFragment to fragment_location: assigns its view fields and routes every
 * @OnClick view to LocationFragment.onClick. The three map views are looked up by the fragment itself.
 */
public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  /**
   * These references exist only so unbind can remove the listeners. They are separate from the
   * fragment's own view fields.
   */
  private View ivSosClickView;
  private View ivMaintainClickView;
  private View ivAvatarClickView;
  private View locationClickView;
  private View satelliteClickView;
  private View rightClickView;
  private View addClickView;
  private View jianClickView;

  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type.
    // A layout change that drops or retypes any of these views therefore fails at bind time, not
    // later on first use.
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    target.rltitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rltitle'", RelativeLayout.class);
    // A view that is both a field and a click target is found once and then cast. The field and
    // the listener therefore refer to the same instance.
    view = Utils.findRequiredView(source, R.id.iv_sos, "field 'ivSos' and method 'onClick'");
    target.ivSos = Utils.castView(view, R.id.iv_sos, "field 'ivSos'", ImageView.class);
    ivSosClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just passed on,
    // so a quick double tap reaches onClick once. The anonymous listener keeps a reference to
    // target until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives only the clicked view, so it can tell the eight click targets apart
        // only by their ids.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_maintain, "field 'ivMaintain' and method 'onClick'");
    target.ivMaintain = Utils.castView(view, R.id.iv_maintain, "field 'ivMaintain'", ImageView.class);
    ivMaintainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    ivAvatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'ivSignal'", ImageView.class);
    target.ivElectricity = Utils.findRequiredViewAsType(source, R.id.iv_electricity, "field 'ivElectricity'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // This id and the four after it need only a click handler, so the fragment gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_satellite, "method 'onClick'");
    satelliteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClick'");
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jian, "method 'onClick'");
    jianClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading this.target and then setting it to null makes a second unbind fail with
    // IllegalStateException, instead of clearing everything twice.
    LocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds views of the old layout; any code that reads these
    // fields after unbind sees null.
    target.ivLight = null;
    target.rltitle = null;
    target.ivSos = null;
    target.ivMaintain = null;
    target.ivAvatar = null;
    target.ivSignal = null;
    target.ivElectricity = null;
    target.tvAddress = null;

    // Removing each listener drops the captured fragment from the view, and nulling the field
    // drops the view from this binding.
    ivSosClickView.setOnClickListener(null);
    ivSosClickView = null;
    ivMaintainClickView.setOnClickListener(null);
    ivMaintainClickView = null;
    ivAvatarClickView.setOnClickListener(null);
    ivAvatarClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    satelliteClickView.setOnClickListener(null);
    satelliteClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    jianClickView.setOnClickListener(null);
    jianClickView = null;
  }
}
