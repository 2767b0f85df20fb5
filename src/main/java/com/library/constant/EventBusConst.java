/*
 * Integer codes that tell apart messages posted on the event bus.
 */
package com.library.constant;

/**
 * EventBus常量
 */
public class EventBusConst {

    public static final int GET_PUSH_RECEIVER = 9;
    public static final int CHECK_LINK_DEVICE = 10;

}
