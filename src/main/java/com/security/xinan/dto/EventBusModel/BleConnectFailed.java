/*
 * Carries no data, so subscribers react to the event type alone.
 */
package com.security.xinan.dto.EventBusModel;

/**
 * 蓝牙连接失败
 */

public class BleConnectFailed {
    public BleConnectFailed(   ){

    }
}
