/*
 * Holds no data, so subscribers act only on receiving this type.
 */
package com.security.xinan.dto.EventBusModel;

/**
 * EventBus 断开设备连接
 */

public class DisConDeviceSuccess {

    public DisConDeviceSuccess() {

    }

}
