/*
 * Swaps an activity's or fragment's content for a network-error layout and restores the original
 * content when the error text is tapped, then runs the retry callback. Each overload snapshots the
 * content view's children, removes them, optionally keeps the first child as a header, and adds
 * the inflated error view at match-parent size. The retry listener clears what is shown and
 * re-adds the snapshot at the original indices. The activity version finds its content view
 * through the window decor, while the fragment version asks the fragment.
 */
package com.library.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.R;
import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NetworkErrorViewUtil {

    public static void showErrorView(
            final BaseActivity activity, final boolean needTitle, final OnRetryCallback callback) {
        // runOnUiThread lets callers on background threads use this, while the view swap itself
        // always happens on the main thread.
        activity.runOnUiThread(
                () -> {

                    final ViewGroup contentView = (ViewGroup) getContentView(activity);
                    // Children are copied in order before removal so the retry click can put each
                    // one back at its old index.
                    final List<View> childViews = new ArrayList<>();
                    final int childCount = contentView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        childViews.add(i, contentView.getChildAt(i));
                    }
                    View errorView =
                            LayoutInflater.from(activity).inflate(R.layout.layout_network_error, null);
                    errorView
                            .findViewById(R.id.tv_error)
                            .setOnClickListener(
                                    v -> {
                                        contentView.removeAllViews();
                                        for (int i = 0, size = childViews.size(); i < size; i++) {
                                            contentView.addView(childViews.get(i), i);
                                        }
                                        if (callback != null) {
                                            callback.callback();
                                        }
                                    });
                    // Removing everything first also detaches the kept top view, which addView
                    // would otherwise reject because it still has a parent.
                    contentView.removeAllViews();
                    ViewGroup.LayoutParams layoutParams =
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // With needTitle only the first child stays above the error view; the rest
                    // wait in childViews until retry.
                    if (needTitle && childViews.size() > 0) {
                        View topView = childViews.get(0);
                        contentView.addView(topView);
                    }
                    contentView.addView(errorView, layoutParams);
                });
    }

    public static void showErrorView(
            final BaseFragment fragment, final boolean needTitle, final OnRetryCallback callback) {
        // Nothing is shown while the fragment is not marked visible to the user.
        if (!fragment.getUserVisibleHint()) {
            return;
        }
        fragment
                .getActivity()
                .runOnUiThread(
                        () -> {
                            final ViewGroup contentView = (ViewGroup) fragment.getContentView();
                            final List<View> childViews = new ArrayList<>();
                            final int childCount = contentView.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                childViews.add(i, contentView.getChildAt(i));
                            }
                            View errorView =
                                    LayoutInflater.from(fragment.getContext())
                                            .inflate(R.layout.layout_network_error, null);
                            errorView
                                    .findViewById(R.id.tv_error)
                                    .setOnClickListener(
                                            v -> {
                                                // The error view is emptied too because, in the
                                                // needTitle case, it holds the other original
                                                // children, and a view still attached to a parent
                                                // cannot be added to contentView.
                                                contentView.removeAllViews();
                                                ((ViewGroup) errorView).removeAllViews();
                                                for (int i = 0, size = childViews.size(); i < size; i++) {
                                                    contentView.addView(childViews.get(i), i);
                                                }
                                                if (callback != null) {
                                                    callback.callback();
                                                }
                                            });
                            contentView.removeAllViews();
                            ViewGroup.LayoutParams layoutParams =
                                    new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (needTitle && childViews.size() > 0) {
                                View topView = childViews.get(0);
                                contentView.addView(topView);
                                // Unlike the activity version, the children after the first are
                                // moved into the error view itself, which the casts require to be
                                // a ViewGroup.
                                for (int i = 1, size = childViews.size(); i < size; i++) {
                                    ((ViewGroup) errorView).addView(childViews.get(i));
                                }
                            }
                            contentView.addView(errorView, layoutParams);
                        });
    }

    private static View getContentView(BaseActivity activity) {
        // The content view is the first child of the window's decor root, so the error screen
        // replaces everything under it.
        return ((ViewGroup) activity.getWindow().getDecorView().getRootView()).getChildAt(0);
    }

    public interface OnRetryCallback {
        void callback();
    }
}
