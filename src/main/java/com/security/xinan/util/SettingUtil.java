/*
 * Opens system settings screens for this app: the battery-optimization exemption prompt and the
 * app details page. Both build an Intent carrying this package and go through start. start adds
 * NEW_TASK when the context is not an Activity, and logs instead of crashing when no screen
 * handles the intent.
 */
package com.security.xinan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.library.utils.LogUtil;

/**
 * 系统设置页跳转
 */
public class SettingUtil {

    /**
     * 请求把本应用加入电池优化白名单，后台时蓝牙和Socket连接不被系统掐断。已在白名单时不弹。
     * Manifest需要 android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
     */
    public static void ignoreBatteryOptimization(Context context) {
        // The battery-optimization whitelist and isIgnoringBatteryOptimizations exist only from
        // API 23 (M), so older devices simply return.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    /**
     * 打开本应用的系统设置详情页（权限在这里手动打开）
     */
    public static void toSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // fromParts yields package:<name>, the form the details screen reads to pick which app to
        // show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context such as the Application requires
            // NEW_TASK, otherwise startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("没有可打开的设置页:" + intent.getAction());
        }
    }
}
