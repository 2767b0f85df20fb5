/*
 * Lays out children left to right in wrapped rows. onMeasure pads each child, measures it at its
 * natural size and counts the rows the available width needs. onLayout repeats the same walk to
 * place the children, so both passes must keep the same wrapping rule. The spacing values are dp
 * amounts scaled by the screen density.
 */
package com.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexBoxViewGroup extends ViewGroup {
    /**
     * Pixel sizes set once in the constructor: child padding, gaps between children and between
     * rows, and an outer side margin (0dp here).
     */
    private int PADDING_HOR;
    private int PADDING_VERTICAL;
    private int SIDE_MARGIN;
    private int TEXT_MARGIN_H;
    private int TEXT_MARGIN_V;
    private float density;

    public FlexBoxViewGroup(Context context) {
        this(context, null);
    }

    public FlexBoxViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexBoxViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;

        PADDING_HOR = dip2px(15.724f);
        PADDING_VERTICAL = dip2px(0);
        SIDE_MARGIN = dip2px(0);
        TEXT_MARGIN_H = dip2px(14.625f);
        TEXT_MARGIN_V = dip2px(3.625f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int posX = SIDE_MARGIN;
        int posY;
        // posX tracks the right edge of the current child. line counts from 1, so posY below is
        // the bottom edge of its row.
        int line = 1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            if (i == 0) {
                posX += measuredWidth;
            } else {
                posX += measuredWidth + TEXT_MARGIN_H;
            }
            // A child that would cross the right edge starts a new row with no leading gap.
            if (posX > width) {
                posX = SIDE_MARGIN + measuredWidth;
                line++;
            }
            // Each row is one child height plus TEXT_MARGIN_V tall, using the current child's
            // height, so rows line up only when children share a height. Row 1's top sits at
            // TEXT_MARGIN_V.
            posY = line * (measuredHeight + TEXT_MARGIN_V);
            child.layout(posX - measuredWidth, posY - measuredHeight, posX, posY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - SIDE_MARGIN * 2;
        int childCount = getChildCount();
        int posX = 0;
        int line = 1;
        int height = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // Padding is set before measuring so that the measured width includes it.
            child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);

            //经过测量后才能得到尺寸
            child.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs, so each child takes its natural size
            // whatever the parent's width.
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // E.g. width 300px, children 100px, gap 15px: posX becomes 100, then 215, then 330 >
            // 300, so line becomes 2 and posX restarts at 100.
            posX = posX + (i == 0 ? 0 : TEXT_MARGIN_H) + childWidth;

            if (posX > width) {
                line++;
                posX = childWidth;
            }
            // Recomputed for each child, so the last child's height decides it. With 2 rows, child
            // height 40px and TEXT_MARGIN_V 4px, it is 2*44+4 = 92. With no children it stays 0.
            height = line * (childHeight + TEXT_MARGIN_V) + TEXT_MARGIN_V;
        }
        // The reported width is the spec size minus both side margins, whatever the spec mode.
        setMeasuredDimension(width, height);
    }

    private int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 14.625dp at density 3 gives
        // 43.875+0.5 = 44.375, cast to 44.
        return (int) (dpValue * density + 0.5f);
    }
}
