package com.security.xinan.dto.EventBusModel;

/**
 * A message from the WebSocket. json is null for a binary frame, whose bytes are not passed on.
 */
public class SocketOnMessage {
    private String json;

    public SocketOnMessage() {
    }

    public SocketOnMessage(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
