/*
 * Wires MainActivity2's six view fields, the tab group and its five tab buttons, to views found by
 * id, and clears them again on unbind. The one-argument constructor searches the activity's window
 * decor view; the two-argument one searches any root it is given. Binding must come after the
 * layout is in place, and unbind may run only once.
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
 * Connects MainActivity2 to activity_main: the bottom tab group and its five tabs.
 */
public class MainActivity2_ViewBinding implements Unbinder {
  private MainActivity2 target;

  @UiThread
  public MainActivity2_ViewBinding(MainActivity2 target) {
    // Uses the decor view as the search root, so the content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity2_ViewBinding(MainActivity2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.rbLocation = Utils.findRequiredViewAsType(source, R.id.rb_location, "field 'rbLocation'", RadioButton.class);
    target.rbFind = Utils.findRequiredViewAsType(source, R.id.rb_find, "field 'rbFind'", RadioButton.class);
    target.rbMall = Utils.findRequiredViewAsType(source, R.id.rb_mall, "field 'rbMall'", RadioButton.class);
    target.rbMine = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'rbMine'", RadioButton.class);
    target.mRgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'mRgMenu'", RadioGroup.class);
    target.rbSport = Utils.findRequiredViewAsType(source, R.id.rb_sport, "field 'rbSport'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity2 target = this.target;
    // A second unbind fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds these views after unbind.
    target.rbLocation = null;
    target.rbFind = null;
    target.rbMall = null;
    target.rbMine = null;
    target.mRgMenu = null;
    target.rbSport = null;
  }
}
