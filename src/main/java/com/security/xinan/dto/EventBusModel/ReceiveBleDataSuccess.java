/*
 * Immutable holder for one string payload that is set at construction and can only be read
 * afterwards.
 */
package com.security.xinan.dto.EventBusModel;

/**
 * 蓝牙接收到的数据
 */

public class ReceiveBleDataSuccess {
    private String bleData;
    public ReceiveBleDataSuccess(String  bleData ){
        this.bleData = bleData;
    }

    public String getBleData() {
        return bleData;
    }
}
