// Stands in for the Huawei map SDK's logger LogM, which provider/impl/bab.java uses.
package com.huawei.hms.maps.utils;

import android.util.Log;

public final class LogM {
    private LogM() {
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
