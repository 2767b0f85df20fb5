/*
 * String checks, tests of the system language and a scan for installed map apps.
 */
package com.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckUtil {

    public static boolean isNull(String str) {
        // Only null or zero length counts; a string of spaces is not null here, unlike
        // StringUtil.isEmpty.
        return str == null || str.length() == 0;
    }

    public static boolean checkEqual(String a, String b) {
        // Null-safe: two nulls are equal, and one null against a value is not.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 系统语言是否中文
     */
    public static boolean isChinese() {
        // Matches any language code beginning with zh, whatever the region or script.
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    /**
     * 系统语言是否韩语
     */
    public static boolean isKO() {
        return Locale.getDefault().getLanguage().startsWith("ko");
    }

    /**
     * 已安装的地图App名称（高德、百度、谷歌），按系统语言返回中文或英文名
     */
    public static List<String> checkMapAppBumber(Context context) {
        // The list keeps the fixed order of the three packages checked and is empty when none is
        // installed; the names switch only on isChinese.
        List<String> maps = new ArrayList<>();
        boolean chinese = isChinese();
        if (isInstalled(context, "com.autonavi.minimap")) {
            maps.add(chinese ? "高德地图" : "Gouda Map");
        }
        if (isInstalled(context, "com.baidu.BaiduMap")) {
            maps.add(chinese ? "百度地图" : "Baidu Map");
        }
        if (isInstalled(context, "com.google.android.apps.maps")) {
            maps.add(chinese ? "谷歌地图" : "Google Map");
        }
        return maps;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which
            // becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
