/*
 * A frame with a ViewPager filling it and a row of dots at the bottom centre. setViewUrls or
 * setViewRes copy the images, set a fresh adapter that loads each page with Glide, and rebuild the
 * dots. A page listener keeps the highlighted dot in step with both swipes and automatic moves.
 * The mAutoScroll runnable reposts itself every INTERVAL while the view is attached, and skips its
 * move while a touch is down. Attaching the view starts it and detaching stops it.
 */
package com.library.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of images, by URL or by resource id, that the user swipes through. It moves on by itself
 * every few seconds, back to the first after the last, and pauses while touched. Dots at the bottom
 * mark the shown image; a tap reports its position.
 */
public class BannerLayout extends FrameLayout {
    /**
     * Auto-scroll period in milliseconds.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager mPager;
    private final LinearLayout mLlDots;
    private final List<Object> mImages = new ArrayList<>();
    private OnBannerItemClickListener mListener;
    /**
     * Set in dispatchTouchEvent and read by mAutoScroll, both on the UI thread.
     */
    private boolean mTouching;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            // With 3 images, index 2 moves to (2 + 1) % 3 = 0. A single image or an active touch
            // skips the move.
            if (mImages.size() > 1 && !mTouching) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size(), true);
            }
            // Reposting even when the move is skipped keeps the loop alive, so movement resumes
            // within INTERVAL of release. A manual swipe does not reset the timer.
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLlDots = new LinearLayout(context);
        mLlDots.setOrientation(LinearLayout.HORIZONTAL);
        // dp rounds to the nearest pixel: 8 dp at density 2.625 is 21 px.
        int padding = dp(8);
        mLlDots.setPadding(padding, padding, padding, padding);
        addView(mLlDots, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setViewUrls(List<String> urls) {
        setImages(urls);
    }

    public void setViewRes(List<Integer> resIds) {
        setImages(resIds);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
    }

    private void setImages(List<?> images) {
        // The list is copied, so later changes to the caller's list do not reach the pager.
        mImages.clear();
        mImages.addAll(images);
        mPager.setAdapter(new ImageAdapter());
        mLlDots.removeAllViews();
        // Dots appear only for two or more images; with fewer, updateDots finds no children and
        // does nothing.
        if (mImages.size() > 1) {
            int size = dp(6);
            for (int i = 0; i < mImages.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Each dot is 6 dp square, with half that as margin on each side.
                params.leftMargin = params.rightMargin = size / 2;
                mLlDots.addView(dot, params);
            }
        }
        // Marks the first dot as selected for the new list.
        updateDots(0);
    }

    private void updateDots(int selected) {
        for (int i = 0; i < mLlDots.getChildCount(); i++) {
            // A new oval is made for each dot; the selected one is white and the others use the
            // 0x80FFFFFF ARGB colour.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            mLlDots.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Recorded here before the children see the event, so swipes on the pager count as touches
        // too.
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first avoids two loops when the view is attached again while one is still
        // posted.
        removeCallbacks(mAutoScroll);
        postDelayed(mAutoScroll, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop, so no further posts run on the detached view.
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's ImageView serves as its own key object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // load takes the list element as it is, a URL String or an Integer resource id; the
            // default image shows while loading and on error.
            Glide.with(imageView.getContext()).load(mImages.get(position))
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(imageView);
            // position is fixed per page and matches the index into mImages.
            imageView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that the pager no longer keeps.
            container.removeView((View) object);
        }
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
