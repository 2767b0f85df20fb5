package com.security.xinan.ui.bluetooth;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.security.xinan.R;
import com.security.xinan.util.BluetoothUUID;

import java.util.UUID;

/**
 * Holds the BLE link to one wearable. Activities bind it for connect/writeDate/disconnect/release;
 * everything the link reports leaves as a broadcast that BleReceiver turns into EventBus events:
 * ACTION_GATT_CONNECTED, ACTION_GATT_DISCONNECTED, ACTION_GATT_SERVICES_DISCOVERED,
 * ACTION_DATA_AVAILABLE (the notified bytes under EXTRA_DATA) and ACTION_CONNECTING_FAIL.
 * Started with startForegroundService, so it shows a notification while it runs.
 */
@SuppressLint("MissingPermission")
public class BleService extends Service {
    private static final String TAG = "BleService";

    public static final String ACTION_GATT_CONNECTED = "com.yl.ble.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.yl.ble.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.yl.ble.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.yl.ble.ACTION_DATA_AVAILABLE";
    public static final String ACTION_CONNECTING_FAIL = "com.yl.ble.ACTION_CONNECTING_FAIL";
    public static final String EXTRA_DATA = "com.yl.ble.EXTRA_DATA";

    /**
     * Client characteristic configuration descriptor: writing ENABLE_NOTIFICATION_VALUE to it makes
     * the device send notifications.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String CHANNEL_ID = "ble_service";
    private static final int NOTIFICATION_ID = 1001;

    private final IBinder mBinder = new LocalBinder();
    private BluetoothGatt mBluetoothGatt;
    /**
     * UUID of the discovered service that BluetoothUUID lists; null until discovery finds one.
     */
    private String mServiceUuid;
    private boolean mConnected;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        disconnect();
        release();
        super.onDestroy();
    }

    private void startForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.sport_ble_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.sport_ble_running))
                .setOngoing(true)
                .build();
        try {
            startForeground(NOTIFICATION_ID, notification);
        } catch (RuntimeException e) {
            // Android 12+ refuses a foreground start from the background, and Android 14 one
            // without the Bluetooth permission; the bound service still works.
            Log.e(TAG, "startForeground", e);
        }
    }

    /**
     * 连接蓝牙设备. Any earlier link is released first, so one device is held at a time. The
     * result arrives later as ACTION_GATT_CONNECTED or ACTION_CONNECTING_FAIL.
     *
     * @return false when the connection could not be started
     */
    public boolean connect(BluetoothAdapter adapter, String address) {
        if (adapter == null || address == null) {
            return false;
        }
        release();
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            // autoConnect: the system keeps waiting and reconnects whenever the device is in range.
            mBluetoothGatt = device.connectGatt(this, true, mGattCallback);
        } catch (RuntimeException e) {
            // A malformed address, or no Bluetooth permission.
            Log.e(TAG, "connect " + address, e);
            mBluetoothGatt = null;
        }
        if (mBluetoothGatt == null) {
            broadcast(ACTION_CONNECTING_FAIL);
            return false;
        }
        return true;
    }

    /**
     * 断开连接. Safe to call with no link.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * 释放连接. Closes the GATT client; no callbacks follow. Safe to call with no link.
     */
    public void release() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mServiceUuid = null;
        mConnected = false;
    }

    /**
     * Writes data as text to the write characteristic of the device whose address is id. Nothing is
     * written before discovery has found the device's service, or for another device's id.
     *
     * @return whether the write was started
     */
    public boolean writeDate(String id, String data) {
        if (mBluetoothGatt == null || mServiceUuid == null || data == null
                || !mBluetoothGatt.getDevice().getAddress().equals(id)) {
            return false;
        }
        BluetoothGattCharacteristic characteristic =
                getCharacteristic(mBluetoothGatt, mServiceUuid, BluetoothUUID.WRITE_UUID_MAP.get(mServiceUuid));
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(data);
        boolean started = mBluetoothGatt.writeCharacteristic(characteristic);
        Log.d(TAG, "写入 " + data + " " + started);
        return started;
    }

    private BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, String serviceUuid, String characteristicUuid) {
        if (serviceUuid == null || characteristicUuid == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    private void broadcast(String action) {
        broadcast(new Intent(action));
    }

    private void broadcast(Intent intent) {
        // Kept inside the app: only this package's receivers get the device data.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, "状态 " + status + " " + newState);
            if (gatt != mBluetoothGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected = true;
                broadcast(ACTION_GATT_CONNECTED);
                // 连接成功后,查询该设备所支持的 BLE Service
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A link that never came up failed to connect; one that was up was lost.
                broadcast(mConnected ? ACTION_GATT_DISCONNECTED : ACTION_CONNECTING_FAIL);
                mConnected = false;
                mServiceUuid = null;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt != mBluetoothGatt || status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            for (BluetoothGattService service : gatt.getServices()) {
                String uuid = service.getUuid().toString();
                if (BluetoothUUID.SERVICE_UUID_MAP.get(uuid) != null) {
                    mServiceUuid = uuid;
                }
            }
            BluetoothGattCharacteristic notify =
                    getCharacteristic(gatt, mServiceUuid, BluetoothUUID.SERVICE_UUID_MAP.get(mServiceUuid));
            if (notify != null) {
                // Local delivery first; the device starts notifying once the descriptor is written.
                gatt.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
            broadcast(ACTION_GATT_SERVICES_DISCOVERED);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            dataAvailable(characteristic.getValue());
        }

        /**
         * Android 13+ hands the value over directly.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            dataAvailable(value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.d(TAG, "写入状态 " + status);
        }
    };

    private void dataAvailable(byte[] value) {
        if (value == null) {
            return;
        }
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, value);
        broadcast(intent);
    }
}
