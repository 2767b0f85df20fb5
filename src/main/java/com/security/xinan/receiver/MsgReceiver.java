/*
 * Push-message receiver that logs each of its six callbacks and copies the text to the
 * application's console. When a notification arrives, its summary is parsed as JSON into a
 * ReceiverDto, an alarm sound starts and the result is posted on the default EventBus under
 * GET_PUSH_RECEIVER. Opening a notification parses the summary again, launches SplashActivity with
 * that object and stops the sound, while the other callbacks only log. getAppSatus reports whether
 * a package is in the foreground, in a running task, or not found.
 */
package com.security.xinan.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.library.constant.EventBusConst;
import com.library.constant.EventCenter;
import com.library.http.JsonUtil;
import com.security.xinan.app.MyApplication;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.ui.auth.SplashActivity;
import com.security.xinan.util.NotificationSoundUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MsgReceiver extends MessageReceiver {

    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // extraMap can be null, and each entry is logged on its own line.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
        MyApplication.setConsoleText("收到一条推送通知 ： " + title + ", summary:" + summary);

        // The JSON payload is read from the summary, not the title, and onNotificationOpened
        // parses it the same way.
        ReceiverDto pushDto = JsonUtil.fromJson(summary, ReceiverDto.class);
        // The sound starts before the post, so subscribers get the event while the alarm is
        // already playing, and onNotificationOpened is where it is stopped.
        NotificationSoundUtil.get().startAlarm();
        // Subscribers receive the parsed DTO wrapped in an EventCenter keyed by GET_PUSH_RECEIVER.
        EventBus.getDefault().post(new EventCenter<>(EventBusConst.GET_PUSH_RECEIVER, pushDto));

    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
        MyApplication.setConsoleText("onNotificationReceivedInApp ： "  + " : " + title + " : " + summary);

    }

    /**
     * 推送消息到达回调
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        MyApplication.setConsoleText( cPushMessage.getTitle()  + ", content:" + cPushMessage.getContent());

    }

    /**
     * 从通知栏打开通知的扩展处理
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {

        Log.i(REC_TAG, "onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap);
        MyApplication.setConsoleText("onNotificationOpened ： "  + " : " + title + " : " + summary + " : " + extraMap);

        // The parsed DTO goes to SplashActivity as a Serializable extra under the key PushDto.
        Bundle bundle = new Bundle();
        Intent openNotificationDetailIntent = new Intent(context, SplashActivity.class);
        ReceiverDto pushDto = JsonUtil.fromJson(summary, ReceiverDto.class);
        bundle.putSerializable("PushDto", pushDto);
        openNotificationDetailIntent.putExtras(bundle);
        // Starting an activity from a non-activity context requires NEW_TASK, and CLEAR_TOP
        // removes any activities above an existing SplashActivity in its task.
        openNotificationDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openNotificationDetailIntent);
        // Stops the alarm started in onNotification once the user opens the notice.
        NotificationSoundUtil.get().stop();

    }


    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
        MyApplication.setConsoleText("onNotificationRemoved ： "  + messageId);

    }


    /**
     * 无动作通知点击回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ： "  + " : " + title + " : " + summary + " : " + extraMap);
        MyApplication.setConsoleText("onNotificationClickedWithNoAction ： "  + " : " + title + " : " + summary + " : " + extraMap);

    }

    /**
     * 1：应用在最前端；2：应用在运行任务中但不在最前端；3：未找到应用
     */
    public int getAppSatus(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 20 tasks are returned, most recent first, so index 0 is the foreground task.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);

        // A match on the first task's top activity returns 1. For example, if the package owns
        // only the second task's top activity, this check fails, the loop finds it and the method
        // returns 2, and with no match at all it returns 3.
        if (list.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName)) {
                return 2;
            }
        }
        return 3;
    }



}
