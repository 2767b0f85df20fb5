/*
 * Formats durations and trims date-time strings.
 */
package com.library.utils;

import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒转 "mm:ss"
     */
    public static String parseToMS(long ms) {
        long seconds = ms / 1000;
        // 125000 ms gives 125 s, printed as 02:05; minutes do not wrap, so one hour prints 60:00.
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 取日期部分
     */
    public static String splitStringDateyymmDD(String date) {
        if (CheckUtil.isNull(date)) {
            return "";
        }
        int space = date.indexOf(' ');
        // Without a space the input comes back whole, and "abc def" gives "abc".
        return space < 0 ? date : date.substring(0, space);
    }
}
