/*
 * getItemOffsets reserves HEIGHT pixels below each row except the last. onDraw fills that gap with
 * mPaint across the list width inside its padding. Both skip rows that have no adapter position.
 */
package com.library.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.R;

/**
 * 1 px line under every row of a vertical list except the last.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private static final int HEIGHT = 1;
    private final Paint mPaint = new Paint();

    public Divider(Context context) {
        // The colour comes from the CE5E5E5 resource at construction.
        mPaint.setColor(ContextCompat.getColor(context, R.color.CE5E5E5));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, rows 0 to 3 get a gap and row 4 gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, HEIGHT);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The list's padding is left uncovered at both ends of each line.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows without a position or the last row get no line, matching the gaps left by
            // getItemOffsets.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adding translationY keeps the line under a row while it animates.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + HEIGHT, mPaint);
        }
    }
}
