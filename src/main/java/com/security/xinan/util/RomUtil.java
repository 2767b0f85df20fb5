/*
 * Detects the phone's system build family. Each check first reads a vendor-specific system
 * property through reflection. If that property is blank, it falls back to comparing the
 * manufacturer and brand names, ignoring case. Any reflection failure counts as an absent
 * property.
 */
package com.security.xinan.util;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 手机系统(ROM)判断：华为EMUI、小米MIUI、OPPO ColorOS。
 * 先看各系统写入的系统属性，再看厂商名。
 */
public class RomUtil {

    /**
     * 华为EMUI（含荣耀）：选用华为地图和华为定位
     */
    public static boolean isEmui(Context context) {
        return !getProp("ro.build.version.emui").isEmpty() || isManufacturer("huawei", "honor");
    }

    /**
     * 小米MIUI（含红米）
     */
    public static boolean isMiui() {
        return !getProp("ro.miui.ui.version.name").isEmpty() || isManufacturer("xiaomi", "redmi");
    }

    /**
     * OPPO ColorOS（含一加、realme）
     */
    public static boolean isOppo() {
        return !getProp("ro.build.version.opporom").isEmpty() || isManufacturer("oppo", "oneplus", "realme");
    }

    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            // Checks both MANUFACTURER and BRAND, so a match on either is enough; equalsIgnoreCase
            // returns false for a null field instead of throwing.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    /**
     * android.os.SystemProperties.get(key)，读不到时返回""
     */
    private static String getProp(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // SystemProperties is hidden from the public SDK, hence the reflection; the
            // two-argument get returns the supplied default for unset keys.
            String value = (String) get.invoke(null, key, "");
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
