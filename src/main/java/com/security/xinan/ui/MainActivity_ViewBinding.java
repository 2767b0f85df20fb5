/*
 * Gives MainActivity its tab group and five tab buttons by looking each up by id, and takes them
 * away again on unbind. Binding through the activity alone searches its window decor view, while
 * the two-argument constructor accepts another root. The lookups need the layout already inflated,
 * and a second unbind throws.
 */
package com.security.xinan.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.xinan.R;

/**
 * Connects MainActivity to activity_main: the bottom tab group and its five tabs.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Fails with an exception naming 'mRgMenu' if rg_menu is absent or is not a RadioGroup; the
    // five button lookups below behave the same way.
    target.mRgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'mRgMenu'", RadioGroup.class);
    target.rbFind = Utils.findRequiredViewAsType(source, R.id.rb_find, "field 'rbFind'", RadioButton.class);
    target.rbLocation = Utils.findRequiredViewAsType(source, R.id.rb_location, "field 'rbLocation'", RadioButton.class);
    target.rbSport = Utils.findRequiredViewAsType(source, R.id.rb_sport, "field 'rbSport'", RadioButton.class);
    target.rbMall = Utils.findRequiredViewAsType(source, R.id.rb_mall, "field 'rbMall'", RadioButton.class);
    target.rbMine = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'rbMine'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a double unbind by checking the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the references so the views can be released with the activity.
    target.mRgMenu = null;
    target.rbFind = null;
    target.rbLocation = null;
    target.rbSport = null;
    target.rbMall = null;
    target.rbMine = null;
  }
}
