/*
 * Wraps a ViewPager and a row of dot indicators in a FrameLayout. A self-reposting Runnable
 * advances the page every INTERVAL ms while the view is attached, wrapping to page 0 after the
 * last. It skips the advance while a finger is down, which dispatchTouchEvent tracks in mTouching.
 * Every page change, automatic or swiped, recolors the dots through onPageSelected. initPointView
 * must be called with the page count to create the dots.
 */
package com.security.xinan.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.security.xinan.R;

/**
 * A ViewPager that moves to the next page every few seconds, back to the first after the last, and
 * pauses while touched. A row of points under it marks the page shown.
 */
public class AutoScrollViewPager extends FrameLayout {
    private static final long INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mLlPoints;
    /**
     * True from ACTION_DOWN until UP or CANCEL; only mAutoScroll reads it, on the main thread.
     */
    private boolean mTouching;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1 && !mTouching) {
                // Wraps around: with 4 pages, current page 3 gives (3 + 1) % 4 = 0. No adapter, or
                // fewer than two pages, means no move.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts itself even when it skipped a move, so scrolling resumes after a touch or an
            // adapter change without a restart.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLlPoints = new LinearLayout(context);
        mLlPoints.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        mLlPoints.setPadding(padding, padding, padding, padding);
        addView(mLlPoints, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * One point per page, the current page's highlighted.
     */
    public void initPointView(int count) {
        mLlPoints.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            mLlPoints.addView(point, params);
        }
        // Colors the dots immediately, since onPageSelected fires only on later page changes.
        updatePoints(mViewPager.getCurrentItem());
    }

    private void updatePoints(int selected) {
        for (int i = 0; i < mLlPoints.getChildCount(); i++) {
            // Each dot gets a fresh drawable, so recoloring one never affects another.
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            // Only the dot whose index equals selected gets the main color; a selected index
            // beyond the dot count leaves none highlighted.
            point.setColor(ContextCompat.getColor(getContext(), i == selected ? R.color.main_color : R.color.CE6E6E6));
            mLlPoints.getChildAt(i).setBackground(point);
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        // The flag is updated before the event reaches the pager, and the event is always passed
        // on, so swipes keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps repeated attaches from stacking two timers that would advance twice
        // per interval.
        removeCallbacks(mAutoScroll);
        postDelayed(mAutoScroll, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so a detached view does not keep posting itself.
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }
}
