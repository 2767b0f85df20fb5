/*
 * FIT_CENTER scaling plus a GestureDetector turns single taps into a callback. onTouchEvent feeds
 * every event to the detector. On a confirmed single tap, getDisplayRect maps the photo bounds
 * through the image matrix, and the tap point is converted to fractions of that rectangle.
 */
package com.library.widget.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView showing the whole photo centred, which reports single taps through
 * PhotoViewAttacher.OnPhotoTapListener.
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture, which
                // it needs to confirm a tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only once a double tap is ruled out; without a
                // listener the tap is left unhandled.
                if (mPhotoTapListener == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                // A photo drawn at left 0, top 100, 1080 by 720, tapped at 540, 460 gives 0.5,
                // 0.5; taps beside the photo give values below 0 or above 1.
                mPhotoTapListener.onPhotoTap(PhotoView.this,
                        (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Where the photo is drawn in this view, or the whole view when there is no photo.
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix maps the drawable bounds into the content area, and padding is then
        // added to get view coordinates.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector handles an event, super.onTouchEvent is not called for that event.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
