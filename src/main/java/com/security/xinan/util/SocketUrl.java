package com.security.xinan.util;

import com.library.http.Http;

/**
 * The device's WebSocket, on the same server as the API: it pushes the device's state as
 * SelectDeviceDto JSON.
 */
public class SocketUrl {

    public static String getURL(String deviceCode) {
        return Http.getBaseUrl().replaceFirst("^http", "ws") + "app/websocket/" + deviceCode;
    }
}
