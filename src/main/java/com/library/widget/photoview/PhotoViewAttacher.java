package com.library.widget.photoview;

import android.view.View;

/**
 * Holds the tap callback of PhotoView.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's place on the shown photo as fractions of its width and height
         * (0 to 1 inside it); without a photo they are fractions of the view.
         */
        void onPhotoTap(View view, float x, float y);
    }
}
