/*
 * Has no fields, so the event type itself is the signal.
 */
package com.security.xinan.dto.EventBusModel;

/**
 * 设备连接成功
 */

public class DeviceConnectSuccess {
    public DeviceConnectSuccess(   ){

    }
}
