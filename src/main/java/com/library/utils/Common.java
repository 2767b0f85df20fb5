/*
 * Holds the screen width and height in pixels; both stay 0 until set.
 */
package com.library.utils;

/**
 * 屏幕宽高（像素），主页启动时赋值
 */
public class Common {
    public static int Width;
    public static int Height;
}
