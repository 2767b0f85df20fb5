/*
 * Wraps an AMap client set for one high-accuracy fix with address lookup. The constructor builds
 * the client and registers this object as its listener. The caller sets an OnLocationListener and
 * then calls start. onLocationChanged either reports the error code and description or fills the
 * latitude, longitude and address fields and passes this object to onSuccess, where the getters
 * read them.
 */
package com.security.xinan.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.library.utils.HawkKey;
import com.library.utils.LogUtil;
import com.orhanobut.hawk.Hawk;

/**
 * 高德单次定位：start() 定位一次，结果交给 OnLocationListener。
 * 成功时保存经纬度和地址，并和定位页一样把非0坐标存为手机当前位置。
 */
public class AMapLocationUtils implements AMapLocationListener {

    private AMapLocationClient mLocationClient;
    private OnLocationListener mOnLocationListener;
    private double geoLat;
    private double geoLng;
    private String address = "";

    public AMapLocationUtils(Context context) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        // Client creation can throw; the error is only printed and mLocationClient stays null,
        // which start then reports as failure -1.
        try {
            mLocationClient = new AMapLocationClient(context);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is read when the result arrives. With none set, results are dropped apart from
     * the Hawk save.
     */
    public void setOnLocationListener(OnLocationListener onLocationListener) {
        mOnLocationListener = onLocationListener;
    }

    /**
     * 开始定位
     */
    public void start() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        } else if (mOnLocationListener != null) {
            mOnLocationListener.onFailure(-1, "定位初始化失败");
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null result is ignored, with no callback at all.
        if (location == null) {
            return;
        }
        // A non-zero error code is a failure, and the fields keep their previous values.
        if (location.getErrorCode() != 0) {
            LogUtil.e("高德定位失败:" + location.getErrorCode() + " " + location.getDescription());
            if (mOnLocationListener != null) {
                mOnLocationListener.onFailure(location.getErrorCode(), location.getDescription());
            }
            return;
        }
        geoLat = location.getLatitude();
        geoLng = location.getLongitude();
        address = location.getAddress();
        //只有坐标不为0时才保存本次定位的经纬度
        if (geoLat != 0 && geoLng != 0) {
            Hawk.put(HawkKey.CURRENT_LAT, geoLat);
            Hawk.put(HawkKey.CURRENT_LNG, geoLng);
        }
        if (mOnLocationListener != null) {
            // Passes itself so the listener reads the fresh values through the getters.
            mOnLocationListener.onSuccess(this);
        }
    }

    /**
     * The getters give 0, 0 and "" until the first successful fix.
     */
    public double getGeoLat() {
        return geoLat;
    }

    public double getGeoLng() {
        return geoLng;
    }

    public String getAddress() {
        return address;
    }

    public interface OnLocationListener {
        void onSuccess(AMapLocationUtils aMapLocationUtils);

        void onFailure(int errorCode, String errorInfo);
    }
}
