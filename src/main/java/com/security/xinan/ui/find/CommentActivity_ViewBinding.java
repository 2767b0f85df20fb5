/*
 * Connects the CommentActivity layout to its fields and its click handler. The constructor looks
 * up the refresh layout and the list, then wires both send views to onClick; unbind undoes all of
 * it. Binding happens once, after the layout is set, and unbind may run only once.
 */
package com.security.xinan.ui.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.widget.refreshlayout.RefreshLayout;
import com.security.xinan.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View tvSendView;
  private View llSendView;

  public CommentActivity_ViewBinding(CommentActivity target) {
    // With no source view given, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field if the layout lacks the id or the
    // view has the wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    tvSendView = view;
    // The debouncing listener filters out repeated taps that arrive together before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send, "method 'onClick'");
    llSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListView = null;

    // Listeners are detached so the views no longer hold references back to the activity.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    llSendView.setOnClickListener(null);
    llSendView = null;
  }
}
