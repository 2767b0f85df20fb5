// Stands in for Alibaba push's CloudPushService. There is no push server: register and bindTag
// answer success, on the main looper, with this install's device id (made once, kept in
// SharedPreferences). Pushes reach the app's MessageReceiver as broadcasts (see MessageReceiver).
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public void attach(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void register(Context context, CommonCallback callback) {
        attach(context);
        String id = getDeviceId();
        main.post(() -> callback.onSuccess(id));
    }

    /** This install's device id; null before init or register gave a context. */
    public String getDeviceId() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        String id = getDeviceId();
        if (id == null) {
            main.post(() -> callback.onFailed("not_registered", "push service not initialised"));
            return;
        }
        main.post(() -> callback.onSuccess(id));
    }
}
