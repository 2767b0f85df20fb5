/*
 * Immutable event that pairs a mac string with a boxed connection flag. The Boolean can be null,
 * and unboxing a null value throws NullPointerException.
 */
package com.security.xinan.dto.EventBusModel;

public class ConSocketMessage {
    private String mac;
    private Boolean connection;

    public ConSocketMessage(String mac, Boolean connection) {
        this.mac = mac;
        this.connection = connection;
    }

    public String getMac() {
        return mac;
    }

    public Boolean getConnection() {
        return connection;
    }
}
