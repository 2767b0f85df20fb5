package com.security.xinan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 步数折线图: one point per x key, in order, at the height of its step count, joined by a line.
 * The y ticks are drawn as labelled grid lines, the x labels under the points they name.
 */
public class ChartView extends View {
    private final Map<String, Integer> mValue = new HashMap<>();
    private final List<String> mXPoints = new ArrayList<>();
    private final List<String> mXLabels = new ArrayList<>();
    private final List<Integer> mYTicks = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mGridPaint.setColor(0x66FFFFFF);
        mGridPaint.setStrokeWidth(1 * mDensity);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mPointPaint.setColor(Color.WHITE);
    }

    /**
     * @param value   step count of each x key; a key without a value counts 0
     * @param xPoints the x keys, one point each, left to right
     * @param xLabels the keys whose names are written under their points
     * @param yTicks  ascending values of the y grid lines; the last one is the top, unless a step
     *                count is higher
     */
    public void setValue(Map<String, Integer> value, List<String> xPoints, List<String> xLabels, List<Integer> yTicks) {
        // Copied, because callers clear and refill their lists for the next load.
        mValue.clear();
        mValue.putAll(value);
        mXPoints.clear();
        mXPoints.addAll(xPoints);
        mXLabels.clear();
        mXLabels.addAll(xLabels);
        mYTicks.clear();
        mYTicks.addAll(yTicks);
        invalidate();
    }

    private int valueOf(String key) {
        Integer v = mValue.get(key);
        return v == null ? 0 : v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = mTextPaint.getFontSpacing();
        float left = getPaddingLeft();
        for (Integer tick : mYTicks) {
            left = Math.max(left, getPaddingLeft() + mTextPaint.measureText(String.valueOf(tick)) + 6 * mDensity);
        }
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + textHeight / 2;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 4 * mDensity;
        if (right <= left || bottom <= top) {
            return;
        }

        int max = mYTicks.isEmpty() ? 0 : mYTicks.get(mYTicks.size() - 1);
        for (String key : mXPoints) {
            max = Math.max(max, valueOf(key));
        }
        if (max <= 0) {
            max = 1;
        }

        for (Integer tick : mYTicks) {
            float y = bottom - (bottom - top) * tick / max;
            canvas.drawLine(left, y, right, y, mGridPaint);
            String text = String.valueOf(tick);
            canvas.drawText(text, left - 6 * mDensity - mTextPaint.measureText(text), y + textHeight / 3, mTextPaint);
        }

        // The points keep clear of the tick labels and of the right edge.
        float first = left + 16 * mDensity;
        float last = right - 8 * mDensity;
        int count = mXPoints.size();
        float step = count > 1 ? (last - first) / (count - 1) : 0;
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            String key = mXPoints.get(i);
            float x = count > 1 ? first + step * i : (first + last) / 2;
            float y = bottom - (bottom - top) * valueOf(key) / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * mDensity, mPointPaint);
            if (mXLabels.contains(key)) {
                float width = mTextPaint.measureText(key);
                float textX = Math.max(0, Math.min(getWidth() - width, x - width / 2));
                canvas.drawText(key, textX, getHeight() - getPaddingBottom() - mTextPaint.descent(), mTextPaint);
            }
        }
        canvas.drawPath(path, mLinePaint);
    }
}
