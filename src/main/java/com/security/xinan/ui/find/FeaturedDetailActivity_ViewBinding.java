/*
 * Fills FeaturedDetailActivity's view fields and click routes from a source view, and undoes both
 * in unbind. The one-argument constructor takes the window's decor view as the source. Clickable
 * views are also kept in this object's own fields, because unbind needs them to detach listeners
 * after the activity's fields are cleared. unbind works once; a second call throws.
 */
package com.security.xinan.ui.find;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.security.xinan.R;

/**
 * Binds the web view and the three counters, and routes clicks on like, comment, share and
 * evaluate to onClick.
 */
public class FeaturedDetailActivity_ViewBinding implements Unbinder {
  private FeaturedDetailActivity target;

  private View tvLikeView;
  private View tvCommentView;
  private View tvShareView;
  private View tvEvaluateView;

  @UiThread
  public FeaturedDetailActivity_ViewBinding(FeaturedDetailActivity target) {
    // The decor view is the window's root, so the ids of the content layout are found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeaturedDetailActivity_ViewBinding(final FeaturedDetailActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    View view;
    // findRequiredView checks that the id exists, then castView checks that the view is a
    // TextView. The same view is kept in tvLikeView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'onClick'");
    target.tvLike = Utils.castView(view, R.id.tv_like, "field 'tvLike'", TextView.class);
    tvLikeView = view;
    // A debounced listener ignores further clicks on any debounced view until the main thread runs
    // its reset. A quick double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClick'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_evaluate has no field in the activity, only a click route, so only its listener is set.
    view = Utils.findRequiredView(source, R.id.tv_evaluate, "method 'onClick'");
    tvEvaluateView = view;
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
    FeaturedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tvLike = null;
    target.tvComment = null;
    target.tvShare = null;

    // Each listener holds the activity as target, so listeners are removed as well as the fields
    // cleared.
    tvLikeView.setOnClickListener(null);
    tvLikeView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvEvaluateView.setOnClickListener(null);
    tvEvaluateView = null;
  }
}
