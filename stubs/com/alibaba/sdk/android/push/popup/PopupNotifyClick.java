// Stands in for Alibaba push's PopupNotifyClick: reads the opened notification from the intent that
// started the activity (extras title, summary, extraMap as in MessageReceiver) and tells the
// listener.
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;

public class PopupNotifyClick {
    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Activity activity, Intent intent) {
        if (intent != null && (intent.hasExtra("title") || intent.hasExtra("summary"))) {
            listener.onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    MessageReceiver.toMap(intent.getStringExtra("extraMap")));
        }
    }
}
