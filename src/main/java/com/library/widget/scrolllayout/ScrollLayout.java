package com.library.widget.scrolllayout;

/**
 * Listener type and states of a sliding panel. The app declares a listener but attaches it to no
 * view, so the panel itself is not built here.
 */
public class ScrollLayout {

    public enum Status {
        OPENED,
        CLOSED
    }

    public interface OnScrollChangedListener {
        /**
         * @param currentProgress how far the panel is open, 0 to 1
         */
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }
}
