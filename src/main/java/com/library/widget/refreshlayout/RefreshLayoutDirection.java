package com.library.widget.refreshlayout;

/**
 * Which pulls RefreshLayout answers: TOP pull-down only, BOTTOM pull-up only, BOTH either.
 */
public enum RefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
