/*
 * Treats null, empty and whitespace-only strings as empty, since the text is trimmed first.
 */
package com.library.utils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
