/*
 * Thin wrappers over android.util.Log that use the tag xinan unless a tag is given; log behaves
 * the same as d.
 */
package com.library.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "xinan";

    public static void i(String msg) {
        // Prefixing an empty string turns a null message into the text null.
        Log.i(TAG, "" + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void log(String msg) {
        Log.d(TAG, "" + msg);
    }
}
