/*
 * Turns a vertical drag on the first child into a pull-to-refresh gesture. onInterceptTouchEvent
 * watches for a drag past the touch slop in a direction the child can no longer scroll, and then
 * takes over the stream. onTouchEvent then moves the child by half the finger's travel through
 * setOffset, the only writer of mOffset, which also translates the child and invalidates.
 * dispatchDraw reads mOffset, mFromTop, mRefreshing and mRotation to draw a disc and arc in the
 * gap. On release, startRefresh holds the child at the trigger distance, or the child snaps back;
 * it stays held until setRefreshing(false).
 */
package com.library.widget.refreshlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Wraps one scrolling child. Pulling down while the child is at its top, or pulling up while it is
 * at its bottom (when the direction allows it), moves the child and shows a ring in the gap;
 * releasing past the trigger distance starts refreshing and calls the listener. The ring spins
 * until setRefreshing(false).
 */
public class RefreshLayout extends ViewGroup {
    /**
     * The child moves half as far as the finger: 200px of travel after the drag starts gives an
     * offset of 100px.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Minimum finger travel, in pixels, before a drag may begin.
     */
    private final int mTouchSlop;
    /**
     * Radius of the arc. The white disc behind it grows to 1.6 times this radius as the pull
     * reaches the trigger.
     */
    private final float mRingRadius;
    // Distance the child must be pulled to start a refresh; while refreshing it stays this far out.
    private final float mTriggerDistance;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame instead of being allocated inside dispatchDraw.
     */
    private final RectF mRingRect = new RectF();

    private RefreshLayoutDirection mDirection = RefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    /**
     * Never empty, because setColorSchemeResources replaces it only with a non-empty array. This
     * keeps the modulo in dispatchDraw from dividing by zero.
     */
    private int[] mColors = {Color.GRAY};
    private boolean mRefreshing;
    /**
     * Set on down, then moved to the y where the drag starts, so the offset counts from that point
     * and the slop causes no jump.
     */
    private float mDownY;
    private boolean mDragging;
    // Pull in progress or held: true for pull-down (child moved down), false for pull-up.
    private boolean mFromTop = true;
    // Current offset of the child: positive when pulled down, negative when pulled up.
    private float mOffset;
    /**
     * Degrees of spin, advanced by 8 on each frame while refreshing. It picks the color and start
     * angle, and resets only when the offset returns to 0.
     */
    private float mRotation;

    /**
     * Sizes come from density. At density 3 the radius is 30px, the trigger 192px and the stroke
     * 9px.
     */
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRingRadius = 10 * density;
        mTriggerDistance = 64 * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mDiscPaint.setColor(Color.WHITE);
        mDiscPaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        // Clears the flag a ViewGroup sets by default that lets the framework skip drawing this
        // view itself.
        setWillNotDraw(false);
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        // An empty argument list leaves the current colors in place.
        if (colors.length > 0) {
            mColors = colors;
        }
        invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDirection(RefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true shows the spinning ring at the top without calling the listener; false hides it.
     */
    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same value do nothing, so they do not move the child again.
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            // A refresh started in code always shows at the top, even when the direction is
            // BOTTOM.
            mFromTop = true;
            setOffset(mTriggerDistance);
        } else {
            setOffset(0);
        }
    }

    /**
     * Only the first child is measured, laid out and moved; any others are ignored.
     */
    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * canScrollVertically(-1) is false when the child is already at its top, and BOTH passes this
     * check.
     */
    private boolean canPullDown(View target) {
        return mDirection != RefreshLayoutDirection.BOTTOM && !target.canScrollVertically(-1);
    }

    private boolean canPullUp(View target) {
        return mDirection != RefreshLayoutDirection.TOP && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // While refreshing or disabled, nothing is intercepted, so the held child keeps scrolling
        // on its own.
        if (target == null || mRefreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Example: with a slop of 24, a move of 30px down while the child is at its top
                // starts a pull-down.
                if (dy > mTouchSlop && canPullDown(target)) {
                    startDrag(true, ev.getY());
                } else if (dy < -mTouchSlop && canPullUp(target)) {
                    startDrag(false, ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true steals the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mDragging;
    }

    private void startDrag(boolean fromTop, float y) {
        mDragging = true;
        mFromTop = fromTop;
        // Resetting the start here makes the first offset 0 at the point where the slop was
        // crossed.
        mDownY = y;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View target = getTarget();
        if (target == null || mRefreshing || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                // Repeats the slop check for touches that reached this view directly, without
                // interception.
                if (!mDragging) {
                    if (dy > mTouchSlop && canPullDown(target)) {
                        startDrag(true, event.getY());
                    } else if (dy < -mTouchSlop && canPullUp(target)) {
                        startDrag(false, event.getY());
                    }
                    // The move that starts a drag does not itself move the child.
                    return true;
                }
                // Example: a pull-down starting at y 500 with the finger now at 700 gives dy 200
                // and an offset of 100.
                float offset = dy * DRAG_RATE;
                // A pull only moves the child its own way; going back past the start ends at 0.
                setOffset(mFromTop ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // At density 3 the trigger is 192px, so the finger must travel at least 384px
                    // past the drag start.
                    if (Math.abs(mOffset) >= mTriggerDistance) {
                        startRefresh();
                    } else {
                        // Below the trigger the child jumps straight back, because setOffset sets
                        // the translation with no animation.
                        setOffset(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel always snaps back, even past the trigger, and never refreshes.
                mDragging = false;
                setOffset(0);
                return true;
        }
        return true;
    }

    /**
     * Sets mRefreshing before moving the child, so the next frame draws the spinning arc. From
     * then on both touch handlers return false until setRefreshing(false).
     */
    private void startRefresh() {
        mRefreshing = true;
        setOffset(mFromTop ? mTriggerDistance : -mTriggerDistance);
        if (mListener != null) {
            if (mFromTop) {
                mListener.onPullDownToRefresh();
            } else {
                mListener.onPullUpToRefresh();
            }
        }
    }

    /**
     * Rotation resets only at exactly 0, so the next refresh starts at angle 0 with the first
     * color.
     */
    private void setOffset(float offset) {
        mOffset = offset;
        if (offset == 0) {
            mRotation = 0;
        }
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(offset);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec's size for both AT_MOST and EXACTLY, so the layout takes
        // the size its parent offers whatever the child's content.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View target = getTarget();
        if (target != null) {
            // The child is sized exactly to the space inside the padding.
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            // The child's layout position ignores the pull; setOffset moves it with translation,
            // so no relayout is needed.
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the disc and arc appear on top of them.
        super.dispatchDraw(canvas);
        if (mOffset == 0) {
            return;
        }
        // The ring sits in the middle of the gap the moved child leaves.
        float cx = getWidth() / 2f;
        // Example: a pull-down of 100 gives cy 50. A pull-up of -100 in a 1000px view gives cy
        // 950.
        float cy = mFromTop ? mOffset / 2 : getHeight() + mOffset / 2;
        // Example: an offset of 96 against a trigger of 192 gives 0.5, a disc of 0.8 times the
        // radius and a 150° arc.
        float progress = Math.min(1f, Math.abs(mOffset) / mTriggerDistance);
        canvas.drawCircle(cx, cy, mRingRadius * 1.6f * progress, mDiscPaint);
        mRingRect.set(cx - mRingRadius, cy - mRingRadius, cx + mRingRadius, cy + mRingRadius);
        if (mRefreshing) {
            // Example: a rotation of 800 gives turn 2, so with three colors the third is used, and
            // the arc starts at 80°.
            int turn = (int) (mRotation / 360);
            mRingPaint.setColor(mColors[turn % mColors.length]);
            canvas.drawArc(mRingRect, mRotation % 360, 270, false, mRingPaint);
            mRotation += 8;
            // Keeps the frames coming while refreshing. Once the offset is 0, the early return
            // stops the loop.
            postInvalidateOnAnimation();
        } else {
            mRingPaint.setColor(mColors[0]);
            // While pulling, the arc starts at the top and sweeps up to 300°.
            canvas.drawArc(mRingRect, -90, 300 * progress, false, mRingPaint);
        }
    }

    /**
     * Exactly one of the two methods is called per refresh, chosen by the direction of the pull
     * that crossed the trigger.
     */
    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }
}
