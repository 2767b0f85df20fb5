/*
 * Activity built on the push SDK's popup base class. onCreate hands the launching intent to a
 * PopupNotifyClick helper whose callback only logs. onSysNoticeOpened logs any extras, parses the
 * summary as JSON into a ReceiverDto, starts the alarm sound and posts the DTO on the default
 * EventBus under GET_PUSH_RECEIVER. This is the same path that MsgReceiver.onNotification takes.
 */
package com.security.xinan.receiver;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.alibaba.sdk.android.push.popup.PopupNotifyClick;
import com.library.constant.EventBusConst;
import com.library.constant.EventCenter;
import com.library.http.JsonUtil;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.util.NotificationSoundUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PopupPushActivity extends AndroidPopupActivity {
    static final String TAG = "PopupPushActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PopupNotifyClick popupNotifyClick = new PopupNotifyClick((title, content, extraMap) -> {
            Log.d("xxx", "Receive notification, " + "title: " + title + ", content: " + content
                    + ", extraMap: " + extraMap
            );
        });
        // The helper reads the notification data from the intent that started this activity, and
        // it runs after super.onCreate so the activity is already initialised.
        popupNotifyClick.onCreate(this, getIntent());
    }

    /**
     * 系统通知被打开时的回调
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        // extraMap can be null, and otherwise each entry is logged separately.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);

        // The payload is taken from the summary text, so the event carries whatever object
        // JsonUtil builds from it.
        ReceiverDto pushDto = JsonUtil.fromJson(summary, ReceiverDto.class);
        NotificationSoundUtil.get().startAlarm();
        // Subscribers cannot tell whether the event came from this activity or from MsgReceiver,
        // because both post the same key and type.
        EventBus.getDefault().post(new EventCenter<>(EventBusConst.GET_PUSH_RECEIVER, pushDto));
    }
}
