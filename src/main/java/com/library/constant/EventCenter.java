/*
 * Event object for EventBus that carries an int code and optional data; the one-argument
 * constructor leaves data null.
 */
package com.library.constant;

/**
 * EventBus消息载体：事件码 + 可选数据
 */
public class EventCenter<T> {

    private final int eventCode;
    private T data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
