// Stands in for the daimajia SwipeLayout: the first child is the bottom view (its actions) laid at
// the right edge, the last child the surface over it. Dragging the surface left reveals the bottom
// view, up to its width; let go past half of it and the layout stays open, else it closes. A tap on
// the open surface closes it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private float downX, downY;
    private int opened, dragStart;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View bottom() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View under = bottom();
        if (under != null) {
            int w = under.getMeasuredWidth();
            under.layout(getWidth() - w, under.getTop(), getWidth(), under.getBottom());
        }
        offset(opened);
    }

    private void offset(int by) {
        View surface = surface();
        View under = bottom();
        int max = under == null ? 0 : under.getMeasuredWidth();
        opened = Math.max(0, Math.min(max, by));
        if (surface != null) {
            surface.setTranslationX(-opened);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragStart = opened;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                // In this stub a tap on the open surface closes the layout with no setting, unlike
                // the library, where that needs setClickToClose(true).
                if (opened > 0 && event.getX() < getWidth() - opened) {
                    offset(0);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset((int) (dragStart - (event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View under = bottom();
                // The surface jumps open or shut at once, and no swipe listener is told, unlike
                // the library, which slides it there and informs its SwipeListeners.
                offset(under != null && opened > under.getMeasuredWidth() / 2 ? Integer.MAX_VALUE : 0);
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
