/*
 * Holds one process-wide Ringtone. init stores the application context. startAlarm stops any sound
 * playing, picks the default alarm sound or else the notification sound, and plays it with alarm
 * usage. stop halts the sound and drops it. Both methods lock on the singleton.
 */
package com.security.xinan.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.library.utils.LogUtil;

/**
 * SOS/设备报警推送到达时播放系统闹铃声，打开通知时停止。
 * 需在 Application.onCreate 中 init。
 */
public class NotificationSoundUtil {

    /**
     * The instance is created eagerly, so get never returns null, but it is unusable until init
     * runs.
     */
    private static final NotificationSoundUtil INSTANCE = new NotificationSoundUtil();

    private Context mContext;
    private Ringtone mRingtone;

    public static void init(Context context) {
        // Keeps the application context, so the singleton does not hold an activity.
        INSTANCE.mContext = context.getApplicationContext();
    }

    public static NotificationSoundUtil get() {
        return INSTANCE;
    }

    /**
     * 播放一次系统闹铃声（没有闹铃声时用通知声），正在响的先停掉
     */
    public synchronized void startAlarm() {
        // Before init, no sound plays; the call is only logged.
        if (mContext == null) {
            LogUtil.e("NotificationSoundUtil not init");
            return;
        }
        // Stopping first means a new alarm replaces the old one instead of overlapping it.
        stop();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        mRingtone = RingtoneManager.getRingtone(mContext, uri);
        if (mRingtone != null) {
            // Alarm usage makes the sound follow the alarm audio stream rather than the ringer.
            mRingtone.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mRingtone.play();
        }
    }

    public synchronized void stop() {
        if (mRingtone != null) {
            mRingtone.stop();
            // Clearing the reference turns a second stop into a no-op.
            mRingtone = null;
        }
    }
}
