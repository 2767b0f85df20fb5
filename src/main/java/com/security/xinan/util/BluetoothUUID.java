package com.security.xinan.util;

import java.util.HashMap;
import java.util.Map;

/**
 * GATT UUIDs of the supported wearables, in UUID.toString() form (lower case). Each key is the UUID
 * of a device's data service. SERVICE_UUID_MAP gives the characteristic that notifies the device's
 * frames, WRITE_UUID_MAP the characteristic the app writes to.
 */
public class BluetoothUUID {

    /**
     * 服务UUID -> 通知特征UUID
     */
    public static Map<String, String> SERVICE_UUID_MAP = new HashMap<>();

    /**
     * 服务UUID -> 写入特征UUID
     */
    public static Map<String, String> WRITE_UUID_MAP = new HashMap<>();

    static {
        // UART-style service: notifies on ...0003, takes writes on ...0002.
        SERVICE_UUID_MAP.put("6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e");
        WRITE_UUID_MAP.put("6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e");
        // Serial module service: one characteristic both notifies and takes writes.
        SERVICE_UUID_MAP.put("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb");
        WRITE_UUID_MAP.put("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb");
    }
}
