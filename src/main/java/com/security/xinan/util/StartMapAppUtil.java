/*
 * Launches an installed navigation app with a route to a destination. Each public method builds
 * that app's URI-scheme string from the coordinates and hands it to start, which pins the intent
 * to the app's package. start does not catch ActivityNotFoundException, so the caller must confirm
 * the app is installed beforehand.
 */
package com.security.xinan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调起第三方地图App导航到目的地。坐标为国测局坐标(gcj02)，与高德定位一致。
 * 调用前用 CheckUtil.checkMapAppBumber 确认App已安装。
 */
public class StartMapAppUtil {

    private static final String PACKAGE_GAODE = "com.autonavi.minimap";
    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    private static final String PACKAGE_GOOGLE = "com.google.android.apps.maps";

    /**
     * 高德地图：从当前位置规划驾车路线到目的地
     */
    public static void startGaoDeMapApp(Context context, double lat, double lng) {
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0";
        start(context, uri, PACKAGE_GAODE);
    }

    /**
     * 百度地图：从起点(我的位置)到目的地的驾车路线
     */
    public static void startBaiDuMapApp(Context context, double lat, double lng, double myLat, double myLng) {
        String uri = "baidumap://map/direction?origin=" + myLat + "," + myLng
                + "&destination=" + lat + "," + lng
                + "&coord_type=gcj02&mode=driving&src=andr." + context.getPackageName();
        start(context, uri, PACKAGE_BAIDU);
    }

    /**
     * 谷歌地图：导航到目的地
     */
    public static void startNaviGoogle(Context context, double lat, double lng) {
        start(context, "google.navigation:q=" + lat + "," + lng, PACKAGE_GOOGLE);
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits resolution to that one app, so no chooser appears and an absent app
        // makes startActivity throw.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
