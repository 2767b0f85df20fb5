/*
 * Binds AddDeviceInfoActivity2 to its content view. It assigns eight view fields and gives eleven
 * clickable ids a debouncing listener that passes the clicked view to the activity's onClick.
 * iv_avatar is both a field and a click target. Each click view is also kept in a view field here,
 * so unbind can detach its listener. unbind clears the activity's fields, removes every listener
 * and may run only once.
 */
package com.security.xinan.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.widget.CircleImageView;
import com.security.xinan.R;

/**
 * Binds the form fields of AddDeviceInfoActivity2 to activity_add_device_info2. llRelation has no
 * case in onClick.
 */
public class AddDeviceInfoActivity2_ViewBinding implements Unbinder {
  private AddDeviceInfoActivity2 target;

  /**
   * Each of these fields holds one click view under the name shown and is read only in unbind, to
   * remove that view's listener.
   */
  private View view7f0a0247;

  private View view7f0a0246;

  private View view7f0a025c;

  private View view7f0a0295;

  private View view7f0a029b;

  private View view7f0a051b;

  private View view7f0a04ff;

  private View view7f0a0500;

  private View view7f0a050a;

  private View view7f0a04fb;

  private View view7f0a0292;

  @UiThread
  public AddDeviceInfoActivity2_ViewBinding(AddDeviceInfoActivity2 target) {
    // Searching from the decor view needs the content view to be set already; otherwise the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceInfoActivity2_ViewBinding(final AddDeviceInfoActivity2 target, View source) {
    this.target = target;

    View view;
    // iv_avatar is looked up once, cast to CircleImageView for the field and reused for the
    // listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    view7f0a0247 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
    // passed on, so a double tap on a form control reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only stored; none of them gets a listener. Note that tv_name is a field
    // here, while iv_name below is a click target.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'tvBlood'", TextView.class);
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tvRelation, "field 'tvRelation'", TextView.class);
    // From here on, each id needs only a listener, so no field is assigned. findRequiredView still
    // throws if the id is missing, and the quoted text names onClick in that error.
    view = Utils.findRequiredView(source, R.id.iv_add_avatar, "method 'onClick'");
    view7f0a0246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_name, "method 'onClick'");
    view7f0a025c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_age, "method 'onClick'");
    view7f0a0295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_blood, "method 'onClick'");
    view7f0a029b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_save goes to the same onClick as every other control, so saving is told apart from the
    // other clicks only by this view's id.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view7f0a051b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four relation choices, tv_grandma, tv_grandpa, tv_mother and tv_father, all call the
    // same onClick with only the view, so the activity can tell them apart only by id.
    view = Utils.findRequiredView(source, R.id.tv_grandma, "method 'onClick'");
    view7f0a04ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grandpa, "method 'onClick'");
    view7f0a0500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mother, "method 'onClick'");
    view7f0a050a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_father, "method 'onClick'");
    view7f0a04fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llRelation is wired like the others; the listener always forwards, so what a click does
    // depends only on how onClick treats this id.
    view = Utils.findRequiredView(source, R.id.llRelation, "method 'onClick'");
    view7f0a0292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target and then nulling this.target makes a repeated unbind throw
    // IllegalStateException instead of running twice.
    AddDeviceInfoActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, all eight fields read null, so code in the activity that touches
    // them after unbind must expect null.
    target.ivAvatar = null;
    target.etName = null;
    target.tvBlood = null;
    target.etWeight = null;
    target.etHeight = null;
    target.tvAge = null;
    target.tvName = null;
    target.tvRelation = null;

    // setOnClickListener(null) drops the anonymous listener and the activity it captured, so a
    // view that outlives the activity does not keep the activity reachable.
    view7f0a0247.setOnClickListener(null);
    view7f0a0247 = null;
    view7f0a0246.setOnClickListener(null);
    view7f0a0246 = null;
    view7f0a025c.setOnClickListener(null);
    view7f0a025c = null;
    view7f0a0295.setOnClickListener(null);
    view7f0a0295 = null;
    view7f0a029b.setOnClickListener(null);
    view7f0a029b = null;
    view7f0a051b.setOnClickListener(null);
    view7f0a051b = null;
    view7f0a04ff.setOnClickListener(null);
    view7f0a04ff = null;
    view7f0a0500.setOnClickListener(null);
    view7f0a0500 = null;
    view7f0a050a.setOnClickListener(null);
    view7f0a050a = null;
    view7f0a04fb.setOnClickListener(null);
    view7f0a04fb = null;
    view7f0a0292.setOnClickListener(null);
    view7f0a0292 = null;
  }
}
