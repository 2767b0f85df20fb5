// Stands in for the contrarywind WheelView: a vertical wheel drawn on a Canvas; five rows show, the
// middle one is the current item. A drag turns it row by row (round and round when cyclic), a tap
// on a row above or below the middle turns it there.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private WheelAdapter<?> adapter;
    private boolean cyclic = true;
    private boolean centerLabel = true;
    private int current;
    private float downY, offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = 40 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(17 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** True: only the middle row is drawn strong; false: all rows alike. */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(current);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        current = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        invalidate();
    }

    private int index(int step) {
        int count = adapter.getItemsCount();
        int i = current + step;
        if (cyclic) {
            return ((i % count) + count) % count;
        }
        return i >= 0 && i < count ? i : -1;
    }

    private void turn(int steps) {
        if (adapter == null || adapter.getItemsCount() == 0 || steps == 0) {
            return;
        }
        int i = current + steps;
        int count = adapter.getItemsCount();
        current = cyclic ? ((i % count) + count) % count : Math.max(0, Math.min(count - 1, i));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, mid - rowHeight / 2, getWidth(), mid - rowHeight / 2, paint);
        canvas.drawLine(0, mid + rowHeight / 2, getWidth(), mid + rowHeight / 2, paint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        for (int step = -VISIBLE / 2 - 1; step <= VISIBLE / 2 + 1; step++) {
            int i = index(step);
            if (i < 0) {
                continue;
            }
            boolean middle = step == 0 && Math.abs(offset) < rowHeight / 2;
            paint.setColor(middle || !centerLabel ? 0xFF222222 : 0xFFA8A8A8);
            float y = mid + step * rowHeight + offset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(i)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Release jumps straight to a row with no fling or settling scroll, unlike the
                // library's wheel, which scrolls on with inertia.
                float moved = event.getY() - downY;
                int steps = Math.abs(moved) < rowHeight / 4
                        ? Math.round((event.getY() - getHeight() / 2f) / rowHeight)
                        : -Math.round(moved / rowHeight);
                offset = 0;
                // No item-selected callback is told of the turn, unlike the library's wheel, which
                // notifies its OnItemSelectedListener.
                turn(steps);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
