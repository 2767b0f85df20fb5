// Stands in for imgsel's LogUtils: logs its arguments, joined, as an error.
package com.yuyh.library.imgsel.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void e(Object... message) {
        StringBuilder text = new StringBuilder();
        for (Object part : message) {
            text.append(text.length() > 0 ? " " : "").append(part);
        }
        Log.e("imgsel", text.toString());
    }
}
