/*
 * Puts one drawable on a chosen side of a TextView and clears the other three sides.
 */
package com.library.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TextViewUtil {

    /**
     * 设置TextView的图标，side: 0 左 1 上 2 右 3 下
     */
    public static void setDrawable(TextView textView, int drawableRes, int side) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = new Drawable[4];
        // A side outside 0 to 3 throws ArrayIndexOutOfBoundsException, and a null drawable clears
        // all four sides.
        drawables[side] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
