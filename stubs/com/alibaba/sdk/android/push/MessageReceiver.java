// Stands in for Alibaba push's MessageReceiver: a push arrives as a broadcast to the app's
// subclass, which the manifest registers for the three actions below, and is handed to the callback
// that fits. Extras: title, summary, extraMap (a JSON object of strings), messageId; on RECEIVE
// also type ("notification", the default, "inapp" or "message", whose text is in content) and, for
// "inapp", openType (int), openActivity, openUrl; on NOTIFICATION_OPENED, openType 4 means a
// notification with no action. A "notification" also shows in the tray, and tapping or clearing it
// sends NOTIFICATION_OPENED or NOTIFICATION_REMOVED back to the same receiver.
package com.alibaba.sdk.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
    private static final int OPEN_TYPE_NO_ACTION = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extraMap = intent.getStringExtra("extraMap");
        String action = String.valueOf(intent.getAction());
        if (action.equals(ACTION_OPENED)) {
            if (intent.getIntExtra("openType", 1) == OPEN_TYPE_NO_ACTION) {
                onNotificationClickedWithNoAction(context, title, summary, extraMap);
            } else {
                onNotificationOpened(context, title, summary, extraMap);
            }
        } else if (action.equals(ACTION_REMOVED)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        } else if (action.equals(ACTION_RECEIVE)) {
            String type = intent.getStringExtra("type");
            if ("message".equals(type)) {
                onMessage(context, new CPushMessage(title, intent.getStringExtra("content")));
            } else if ("inapp".equals(type)) {
                onNotificationReceivedInApp(context, title, summary, toMap(extraMap), intent.getIntExtra("openType", 1),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
            } else {
                showInTray(context, intent);
                onNotification(context, title, summary, toMap(extraMap));
            }
        }
    }

    /** The JSON object's members as strings; null when there is none. */
    public static Map<String, String> toMap(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            return null;
        }
        return map;
    }

    private void showInTray(Context context, Intent push) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String id = push.getStringExtra("messageId");
        int code = id != null ? id.hashCode() : (int) System.currentTimeMillis();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(push.getStringExtra("title"))
                .setContentText(push.getStringExtra("summary"))
                .setAutoCancel(true)
                .setContentIntent(back(context, push, ACTION_OPENED, code))
                .setDeleteIntent(back(context, push, ACTION_REMOVED, code + 1));
        manager.notify(code, builder.build());
    }

    private PendingIntent back(Context context, Intent push, String action, int code) {
        Intent intent = new Intent(push).setAction(action).setClassName(context, getClass().getName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, code, intent, flags);
    }

    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    public void onMessage(Context context, CPushMessage message) {
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationRemoved(Context context, String messageId) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }
}
