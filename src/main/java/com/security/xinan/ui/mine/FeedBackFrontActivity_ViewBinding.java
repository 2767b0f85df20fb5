/*
 * Finds the save view in the given root, or in the window's decor view for the one-argument
 * constructor, and forwards its debounced clicks to FeedBackFrontActivity.onClick; unbind detaches
 * the listener and drops the references.
 */
package com.security.xinan.ui.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

public class FeedBackFrontActivity_ViewBinding implements Unbinder {
  private FeedBackFrontActivity target;

  private View tvSaveView;

  @UiThread
  public FeedBackFrontActivity_ViewBinding(FeedBackFrontActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackFrontActivity_ViewBinding(final FeedBackFrontActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no tv_save view, so the layout must contain it.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSaveView = view;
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
    FeedBackFrontActivity target = this.target;
    // Calling unbind a second time throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
