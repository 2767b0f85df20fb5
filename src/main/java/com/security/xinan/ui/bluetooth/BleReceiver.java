/*
 * Turns BLE broadcast actions into EventBus events. A failed connection and a disconnect both post
 * BleConnectFailed, a connection posts DeviceConnectSuccess, and incoming bytes are decoded to
 * text and posted as ReceiveBleDataSuccess.
 */
package com.security.xinan.ui.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.security.xinan.dto.EventBusModel.BleConnectFailed;
import com.security.xinan.dto.EventBusModel.DeviceConnectSuccess;
import com.security.xinan.dto.EventBusModel.ReceiveBleDataSuccess;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;

public class BleReceiver extends BroadcastReceiver {
    private static final String TAG = "BleReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action returns early; a switch on a null String would throw.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
        case "com.yl.ble.ACTION_CONNECTING_FAIL" :
            Log.d(TAG,"蓝牙连接失败");
            EventBus.getDefault().post(new BleConnectFailed());
            break;
        case "com.yl.ble.ACTION_GATT_CONNECTED" :
            Log.d(TAG,"蓝牙已连接");
            EventBus.getDefault().post(new DeviceConnectSuccess());
            break;
        // A disconnect is posted as the same event as a failed connect, so subscribers cannot tell
        // the two apart.
        case "com.yl.ble.ACTION_GATT_DISCONNECTED":
            Log.d(TAG,"蓝牙已断开");
            EventBus.getDefault().post(new BleConnectFailed());
            break;
        case "com.yl.ble.ACTION_DATA_AVAILABLE" :
            byte[] data = intent.getByteArrayExtra("com.yl.ble.EXTRA_DATA");
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String value = Charset.defaultCharset().decode(ByteBuffer.wrap(data)).toString();
            Log.d(TAG,"收到蓝牙数据："+value);
            EventBus.getDefault().post(new ReceiveBleDataSuccess(value));
            break;
        // Any other action is ignored.
        default:
            break;
        }
    }
}
