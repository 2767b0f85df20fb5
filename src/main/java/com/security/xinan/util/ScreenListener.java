/*
 * Relays screen-on, screen-off and unlock broadcasts to a single ScreenStateListener. begin stores
 * the listener before registering the receiver, so onReceive never runs without it. It then
 * reports the current screen state at once, so the caller does not wait for the next change.
 */
package com.security.xinan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 监听屏幕亮起、熄灭和解锁
 */
public class ScreenListener {

    private final Context mContext;
    private ScreenStateListener mScreenStateListener;

    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenStateListener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        mContext = context;
    }

    /**
     * 开始监听，并立即按当前屏幕状态回调一次
     */
    public void begin(ScreenStateListener listener, PowerManager powerManager) {
        // Must be assigned before registerReceiver below, because the receiver dereferences it on
        // every broadcast.
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on/off broadcasts reach only receivers registered in code, which is why
        // registration happens here and not in the manifest.
        mContext.registerReceiver(mScreenReceiver, filter);
        // Without a PowerManager the initial callback is skipped, and the first report waits for a
        // broadcast; onUserPresent is never part of the initial report.
        if (powerManager != null) {
            if (powerManager.isInteractive()) {
                listener.onScreenOn();
            } else {
                listener.onScreenOff();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
