/*
 * Shows a map tab with either the phone's own position or a chosen tracking device's position,
 * plus that device's battery, signal, online light and address. init picks one map and location
 * stack, prepares the phone's location updates, and takes the user through GPS,
 * location-permission and notification prompts. onResume reloads the bound devices and rebinds the
 * saved one. bindDevice and incoming socket messages then redraw the device marker. Phone readings
 * and device positions share one map, and every redraw clears it, so the static isRemoveLocation
 * flag and removeLocation stop phone readings from wiping a device that may only be viewed. Push
 * events, the SOS button and the maintain button all end in SosDialog or DeviceDialog, and for
 * non-Chinese locales the address is translated before it reaches tvAddress.
 */
package com.security.xinan.ui.location;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.HuaweiMap;
import com.library.activity.BasePermissionFragment;
import com.library.constant.EventBusConst;
import com.library.constant.EventCenter;
import com.library.http.CallBack;
import com.library.http.JsonUtil;
import com.library.utils.CheckUtil;
import com.library.utils.DialogUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.MD5;
import com.library.widget.CircleImageView;
import com.library.widget.alertview.AlertView;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dialog.ChooseDevicePopDialog;
import com.security.xinan.dialog.DeviceDialog;
import com.security.xinan.dialog.SosDialog;
import com.security.xinan.dialog.TipsDialog;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.dto.EventBusModel.ConSocketMessage;
import com.security.xinan.dto.EventBusModel.DisConDeviceSuccess;
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;
import com.security.xinan.dto.EventBusModel.SocketOnMessage;
import com.security.xinan.dto.EventBusModel.UpDateDeviceInfo;
import com.security.xinan.dto.ReceiverDto;
import com.security.xinan.dto.SelectDeviceDto;
import com.security.xinan.dto.TransDto;
import com.security.xinan.ui.bluetooth.SelectDeviceListActivity;
import com.security.xinan.util.AMapLocationUtils;
import com.security.xinan.util.GoogleMapLocationUtils;
import com.security.xinan.util.HUAWEIMapLocationUtils;
import com.security.xinan.util.RomUtil;
import com.security.xinan.util.SettingUtil;
import com.security.xinan.util.StartMapAppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen that shows either the phone's own position or the selected device's position. One map
 * and location stack is chosen in init and used everywhere: AMap when CheckUtil.isChinese(), HMS
 * on EMUI, Google otherwise. Only that stack's views and clients are set, besides the AMap helper
 * mLocationUtils that sos() uses under every map. Device updates
 * arrive over EventBus (socket messages and pushes).
 */
public class LocationFragment extends BasePermissionFragment implements GeocodeSearch.OnGeocodeSearchListener, OnMapReadyCallback, com.huawei.hms.maps.OnMapReadyCallback {
    /**
     * Same text as the platform's notification permission name; requestNotificationPermission
     * checks and requests it only when SDK_INT is 33 or higher.
     */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    @BindView(R.id.iv_light)
    ImageView ivLight;
    /**
     * Looked up in init only under CheckUtil.isChinese(). On the other two stacks it stays null,
     * and every lifecycle forwarder tests the same condition before touching it.
     */
    TextureMapView mMapView = null;

    @BindView(R.id.rl_title)
    RelativeLayout rltitle;
    @BindView(R.id.iv_sos)
    ImageView ivSos;
    @BindView(R.id.iv_maintain)
    ImageView ivMaintain;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_signal)
    ImageView ivSignal;
    @BindView(R.id.iv_electricity)
    ImageView ivElectricity;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Holds only the last device marker added on the AMap map; the HMS and Google branches add
     * device markers without keeping a reference.
     */
    Marker deviceMarker;
    /**
     * Assigned in init only on the Google branch (not Chinese, not EMUI), so it is null under the
     * other stacks.
     */
    MapView googlemapview;
    /**
     * Assigned in init only on the EMUI branch, and only when CheckUtil.isChinese() is false.
     */
    com.huawei.hms.maps.MapView huaweiMapView;
    ObjectAnimator animator;
    /**
     * Replaced by a new instance on every reverse-geocode request; each answer comes back through
     * onRegeocodeSearched with this fragment as listener.
     */
    GeocodeSearch geocodeSearch;
    /**
     * Built anew on each avatar tap in getLindedDevice; a tap on any of the three maps dismisses
     * it if it exists.
     */
    ChooseDevicePopDialog chooseDevicePopDialog;
    /**
     * The device picked in the drop-down or chosen on resume. getBindDeviceInfo reads its relation
     * only when it is set, while bindDevice reads it without that test on a nonzero position, so
     * it must be assigned before such a bind answer arrives.
     */
    DeviceListDto currData;
    /**
     * Push payload taken from the fragment arguments in init or from the latest GET_PUSH_RECEIVER
     * event; handlePush reads it for its first two branches.
     */
    ReceiverDto receiverDto;
    /**
     * These flags are static, so all instances share them and they keep their values after this
     * fragment is destroyed. isRemoveLocation set to true stops the AMap and HMS callbacks from
     * drawing the phone; isShowDialog set to true holds back the bind-device check on later init
     * calls.
     */
    private static Boolean isEmui = false;
    private static Boolean isRemoveLocation = false;
    private static Boolean isShowDialog = false;
    private TipsDialog tipsDialog;
    /**
     * False until the first init has run the map's onCreate and the GPS and first-start checks;
     * every later init call takes the else branch instead.
     */
    private boolean mIsCreated;
    /**
     * AMap client for the phone's continuous readings; created only under CheckUtil.isChinese(),
     * and left null when its constructor throws.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Google fused client and request; both are set only on init's Google branch and are used by
     * googleLocation, removeLocation and onDestroy.
     */
    private FusedLocationProviderClient googleLocationProviderClient;
    private LocationRequest googleLocationRequest;
    /**
     * HMS fused client and request; set only on init's EMUI branch and used by huaweiLocation,
     * removeLocation and onDestroy.
     */
    private com.huawei.hms.location.FusedLocationProviderClient huaweiLocationProviderClient;
    private com.huawei.hms.location.LocationRequest huaweiLocationRequest;
    private HUAWEIMapLocationUtils huaweiMapLocationUtils;
    private GoogleMapLocationUtils googleMapLocationUtils;
    /**
     * Latest phone marker on the AMap map; each AMap reading clears the map and replaces it.
     */
    Marker phoneMarker;
    private AMapLocationUtils mLocationUtils;
    /**
     * Google Play services callback. It is registered on the main looper in googleLocation, so it
     * may touch the map and views directly. Every fix in a batch is stored and drawn in turn, and
     * the last one stays on screen.
     */
    public LocationCallback googleLocationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult != null) {
                List<Location> locations = locationResult.getLocations();
                if (!locations.isEmpty()) {
                    for (Location location : locations) {
                        Double lat = location.getLatitude();
                        Double lng = location.getLongitude();

                        //只有坐标不为0时才保存本次定位的经纬度
                        if (null != lat && lat != 0 && null != lng && lng != 0) {
                            Hawk.put("hawk_current_lat", lat);
                            Hawk.put("hawk_current_Lng", lng);
                        }
                        // This callback draws without checking isRemoveLocation, unlike the AMap
                        // and HMS ones. removeLocation stops it by removing the callback from the
                        // client instead.
                        handleLocation(location);
                    }
                }
            }
        }
    };
    /**
     * Attached to mLocationClient in aMapLocation and called for each AMap reading until
     * removeLocation stops the client or onDestroy destroys it.
     */
    public AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {

            // 在手机查看位置和到获得设备位置的时候已经删除定位
            if (!isRemoveLocation) {
                aMapHandleLocation(location);
            }
            // Coordinates are saved even when drawing was skipped above. As a result,
            // hawk_current_lat and hawk_current_Lng (capital L) hold the latest nonzero phone
            // reading whatever the map currently shows.
            Double lat = location.getLatitude();
            Double lng = location.getLongitude();
            //只有坐标不为0时才保存本次定位的经纬度
            if (null != lat && lat != 0 && null != lng && lng != 0) {
                Hawk.put("hawk_current_lat", lat);
                Hawk.put("hawk_current_Lng", lng);
            }
            LogUtil.log("高德定位" + JsonUtil.toJson(location));
        }
    };
    /**
     * Registered on the main looper by huaweiLocation. Each reading in a batch is saved and,
     * unless isRemoveLocation is set, drawn in order, so the last one stays on screen.
     */
    public com.huawei.hms.location.LocationCallback huaweiLocationCallback = new com.huawei.hms.location.LocationCallback() {
        @Override
        public void onLocationResult(com.huawei.hms.location.LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult != null) {
                List<Location> locations = locationResult.getLocations();
                if (!locations.isEmpty()) {
                    for (Location location : locations) {
                        Double lat = location.getLatitude();
                        Double lng = location.getLongitude();
                        //只有坐标不为0时才保存本次定位的经纬度
                        if (null != lat && lat != 0 && null != lng && lng != 0) {
                            Hawk.put("hawk_current_lat", lat);
                            Hawk.put("hawk_current_Lng", lng);
                        }
                        if (!isRemoveLocation) {
                            huaweiHandleLocation(location);
                        }
                    }
                }
            }
        }

        @Override
        public void onLocationAvailability(com.huawei.hms.location.LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    };
    /**
     * True while the normal map type is shown; iv_satellite flips the flag and the map type
     * together, so they stay in step.
     */
    boolean mapTypeNormal = true;
    /**
     * Devices from the last successful getLindedDevice answer. It is cleared and refilled on each
     * success, and its indexes match the drop-down positions used in the selection callback.
     */
    List<DeviceListDto> mData = new ArrayList<>();

    /**
     * The arguments may carry a ReceiverDto under the key "PushDto"; init shows it once and then
     * removes it.
     */
    public static LocationFragment newInstance(Bundle args) {
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_location;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // Stored in a static field on every init. onClick, startLocation and the lifecycle
        // forwarders use it to choose the HMS branch whenever CheckUtil.isChinese() is false.
        isEmui = RomUtil.isEmui(mContext);

        //处理Push
        Bundle arguments = getArguments();
        if (arguments != null) {
            receiverDto = (ReceiverDto) arguments.getSerializable("PushDto");
            if (receiverDto != null) {
                //处理Push的界面跳转
                handlePush("");
                // Shown once: init runs again each time the tab comes back.
                arguments.remove("PushDto");
            }
        }

        // onCreate also registers this fragment, and EventBus throws when the same subscriber
        // registers twice, so the test is required here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A second AMap helper, separate from mLocationClient. sos() uses it under every map to
        // get the phone's fix before starting navigation.
        mLocationUtils = new AMapLocationUtils(mContext);
        // The three branches are exclusive. The first true test, CheckUtil.isChinese() and then
        // isEmui, decides which map view is shown and which clients exist, and later methods
        // repeat the same tests in the same order to reach the right map.
        if (CheckUtil.isChinese()) {
            mMapView = getContentView().findViewById(R.id.mapview);
            mMapView.setVisibility(View.VISIBLE);

            // Runs only while the client or the option is missing, so a repeated init keeps the
            // existing client; 10000 ms is a 10 s interval and 30000 ms a 30 s network timeout.
            if (mLocationClient == null || mLocationOption == null) {
                mLocationOption = new AMapLocationClientOption();
                //设置定位场景为运动
                mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
                //设置定位模式为高精度
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位间隔
                mLocationOption.setInterval(10000);
                //设置返回逆地理地址信息
                mLocationOption.setNeedAddress(true);
                //设置为连续定位
                mLocationOption.setOnceLocation(false);
                mLocationOption.setOnceLocationLatest(false);
                //允许wifi扫描
                mLocationOption.setWifiScan(true);
                //允许模拟位置
                mLocationOption.setMockEnable(true);
                //设置网络请求超时时间
                mLocationOption.setHttpTimeOut(30000);
                //关闭定位缓存
                mLocationOption.setLocationCacheEnable(false);
                // When the constructor throws, the exception is only printed and mLocationClient
                // stays null.
                try {
                    mLocationClient = new AMapLocationClient(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The separate AMap helper is started here only on the AMap branch; sos() starts it
            // again on every navigation tap under any stack.
            mLocationUtils.start();
        } else if (isEmui) {
            // EMUI is tested only after CheckUtil.isChinese() is false, so a Huawei phone in a
            // Chinese locale gets AMap.
            huaweiMapView = getContentView().findViewById(R.id.huaweimapview);
            huaweiMapView.setVisibility(View.VISIBLE);
            huaweiLocationRequest = new com.huawei.hms.location.LocationRequest();
            // huaweiLocationRequest was created above, so this block runs only while the client is
            // null. It sets a 1 s interval (1000 ms), a 1 s fastest interval and high accuracy.
            if (huaweiLocationProviderClient == null || huaweiLocationRequest == null) {
                huaweiLocationRequest.setInterval(1000);
                huaweiLocationRequest.setFastestInterval(1000);
                huaweiLocationRequest.setPriority(com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
                huaweiLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext);

            }
            // The fused client above only delivers readings once startLocation calls
            // huaweiLocation; this helper is started separately here.
            huaweiMapLocationUtils = new HUAWEIMapLocationUtils(mContext);
            huaweiMapLocationUtils.startLocation();
        } else {
            googlemapview = getContentView().findViewById(R.id.googlemapview);
            googlemapview.setVisibility(View.VISIBLE);
            // Built once while either field is missing: a 10000 ms (10 s) interval, a 5000 ms (5
            // s) fastest interval and high accuracy. Updates do not start here; googleLocation
            // requests them later through startLocation.
            if (googleLocationRequest == null || googleLocationProviderClient == null) {
                googleLocationRequest = new LocationRequest();
                googleLocationRequest.setInterval(10000);
                googleLocationRequest.setFastestInterval(5000);
                googleLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                googleLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(mContext);
            }
            googleMapLocationUtils = new GoogleMapLocationUtils(mContext);
            googleMapLocationUtils.startLocation();
        }
        // The map's onCreate must run once per map view, and mIsCreated keeps a repeated init from
        // calling it again, together with the GPS and first-start checks below.
        if (!mIsCreated) {
            if (CheckUtil.isChinese()) {
                //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
                mMapView.onCreate(savedInstanceState);
                // AMap hands back its map right away, while HMS and Google deliver theirs later
                // through onMapReady; until then hMap and googleMap are null.
                aMap = mMapView.getMap();
                aMap.getUiSettings().setMyLocationButtonEnabled(true);
                aMap.getUiSettings().setZoomControlsEnabled(false);
                //调整地图按钮位置
                aMap.getUiSettings().setZoomPosition(1);
                aMap.setOnMapClickListener(latLng -> {
                    if (chooseDevicePopDialog != null) {
                        chooseDevicePopDialog.dismiss();
                    }
                });
            } else if (isEmui) {
                huaweiMapView.onCreate(savedInstanceState);
                huaweiMapView.getMapAsync(this);
            } else {
                googlemapview.onCreate(savedInstanceState);
                googlemapview.getMapAsync(this);
            }
            //获取手机GPS的状态，
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            //gps是表示手机gps的状态
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // isFirstStart is kept in the "base" preferences and defaults to true. With GPS off,
            // openGPS runs instead and the flag stays true, so the first start with GPS on still
            // shows the prompt. commit writes the flag synchronously before any dialog.
            SharedPreferences preferences = mContext.getSharedPreferences("base", Context.MODE_PRIVATE);
            Boolean isFirstStart = preferences.getBoolean("isFirstStart", true);
            SharedPreferences.Editor editor = preferences.edit();
            if (!gps) {
                //gps是判断是否开启GPS模块，是为true，否为false
                openGPS();
            } else {
                if (isFirstStart) {
                    // Setting this holds back showGoBindDevice on later init calls until
                    // showGoBindDeviceDialog clears it.
                    isShowDialog = true;
                    editor.putBoolean("isFirstStart", false);
                    editor.commit();
                    //检测静态权限是否有效
                    if (Build.VERSION.SDK_INT >= 29) {
                        // ACCESS_BACKGROUND_LOCATION exists from SDK 29, so only from there is it
                        // part of the test. hasPermissions is true only when every listed
                        // permission is granted, so missing coarse or background location opens
                        // the dialog.
                        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                            showConfirmDialog(getString(R.string.Positioning_requires_positioning_permissions), getString(R.string.agree), getString(R.string.deny));
                        }
                    } else {
                        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            showConfirmDialog(getString(R.string.Positioning_requires_positioning_permissions), getString(R.string.agree), getString(R.string.deny));
                        }
                    }
                }
            }
            mIsCreated = true;
        } else {
            // Reached on every init after the first; unless the first-start prompt is still
            // pending, it asks the server whether any device is bound.
            if (!isShowDialog) {
                //没有跳转过，并且没有绑定设备，返回就去跳转绑定设备
                showGoBindDevice();
            }
        }
    }

    /**
     * Queries the bound devices with argument 2 and offers the bind screen only when the answer is
     * an empty list; a failed call is ignored and shows nothing.
     */
    private void showGoBindDevice() {
        Api.MINE_API.getLindedDevice(2).enqueue(new CallBack<List<DeviceListDto>>() {
            @Override
            public void success(List<DeviceListDto> result) {
                if (result.size() <= 0) {
                    //没有绑定设备
                    showGoBindDeviceDialog();
                }
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    private AlertDialog alertDialog = null;

    /**
     * Clears isShowDialog so the next init checks again, and reuses the one dialog built on the
     * first call. Confirm opens SelectDeviceListActivity, and the neutral button has no listener,
     * so it only closes the dialog.
     */
    private void showGoBindDeviceDialog() {
        isShowDialog = false;
        if (alertDialog != null) {
            alertDialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getString(R.string.please_bind_the_device));
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> startActivity(null, SelectDeviceListActivity.class));
        builder.setNeutralButton(getString(R.string.cancel),null);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The flag is set before the clients are stopped, so AMap and HMS readings delivered after
     * this call skip drawing. Updates stop on whichever clients exist, and the HMS client also
     * turns off background location. The AMap client is only stopped, not destroyed, so
     * aMapLocation can start it again.
     */
    private synchronized void removeLocation() {
        isRemoveLocation = true;
        if (huaweiLocationProviderClient != null) {
            huaweiLocationProviderClient.disableBackgroundLocation();
            huaweiLocationProviderClient.removeLocationUpdates(huaweiLocationCallback);
        }
        if (googleLocationProviderClient != null) {
            googleLocationProviderClient.removeLocationUpdates(googleLocationCallback);
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 启动高德定位
     */
    private void aMapLocation() {
        // Needs mLocationClient, which exists only under CheckUtil.isChinese() and only after its
        // constructor succeeded in init.
        mLocationClient.setLocationListener(aMapLocationListener);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 启动谷歌定位
     */
    private void googleLocation() {
        // Needs the client and request from init's Google branch; readings then reach
        // googleLocationCallback until removeLocation or onDestroy removes it.
        googleLocationProviderClient.requestLocationUpdates(googleLocationRequest, googleLocationCallback, Looper.getMainLooper());
    }

    /**
     * 启动华为定位
     */
    private void huaweiLocation() {
        // Uses the main looper because huaweiHandleLocation touches the map and tvAddress.
        huaweiLocationProviderClient.requestLocationUpdates(huaweiLocationRequest, huaweiLocationCallback, Looper.getMainLooper());
    }

    /**
     * 跳转GPS设置
     */
    public void openGPS() {
        // Passes the cancel text before the confirm text, the same order showConfirmDialog uses.
        // onNegative shows the app-settings dialog with the deny rationale. onPositive opens the
        // system location settings and, without waiting for the user to return, runs the same
        // permission test as init.
        DialogUtil.showConfirmDialog(mContext, getString(R.string.openGPS), getString(R.string.cancel), getString(R.string.confirm), new DialogUtil.OnBtnClickListener() {
            @Override
            public void onNegative() {
                new AppSettingsDialog.Builder(mContext).setTitle(getString(R.string.important_remind)).setRationale(getString(R.string.deny_tip)).build().show();
            }

            @Override
            public void onPositive() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
                //检测静态权限是否有效
                if (Build.VERSION.SDK_INT >= 29) {
                    if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        showConfirmDialog(getString(R.string.Positioning_requires_positioning_permissions), getString(R.string.agree), getString(R.string.deny));
                    }
                } else {
                    if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showConfirmDialog(getString(R.string.Positioning_requires_positioning_permissions), getString(R.string.agree), getString(R.string.deny));
                    }
                }
            }
        });
    }

    /**
     * 对危险权限进行相应切兼容处理
     *
     * @param message （当用户第一次被询问时）接下来的提示
     * @param confirm （当权限被拒绝时）打开权限设置
     * @param cancel  （当权限被拒绝时）取消
     */
    public void showConfirmDialog(String message, String confirm, String cancel) {
        //定位的两个危险权限
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        //定位的低版本权限
        String[] sdk9 = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        //定位的后台定位权限
        String[] permissionsBackground = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        // Callers pass agree as confirm and deny as cancel. Both buttons first call
        // showGoBindDevice, so a bind prompt can follow either answer. The negative button leads
        // to the app-settings dialog only when location was permanently denied: coarse alone below
        // SDK 29, coarse and fine from 29.
        DialogUtil.showConfirmDialog(mContext, message, cancel, confirm, new DialogUtil.OnBtnClickListener() {
            @Override
            public void onNegative() {
                showGoBindDevice();
                //检测静态权限是否有效
                if (Build.VERSION.SDK_INT < 29) {
                    if (EasyPermissions.somePermissionPermanentlyDenied(mContext, Arrays.asList(sdk9))) {
                        //用户选择了拒绝并且不再提示
                        new AppSettingsDialog.Builder(mContext).
                                setTitle(getString(R.string.important_remind)).setRationale(getString(R.string.deny_tip)).build().show();
                    }
                } else {
                    if (EasyPermissions.somePermissionPermanentlyDenied(mContext, Arrays.asList(permissions))) {
                        //用户选择了拒绝并且不再提示
                        new AppSettingsDialog.Builder(mContext).
                                setTitle(getString(R.string.important_remind)).setRationale(getString(R.string.deny_tip)).build().show();
                    }

                }
            }

            @Override
            public void onPositive() {
                // requestNotificationPermission takes an Activity, so mContext has to be one here.
                showGoBindDevice();
                requestNotificationPermission(mContext);
                // From SDK 31 (S), when fine and coarse are both granted and background is
                // missing, this app's settings page opens and background is requested on its own.
                // When either foreground permission is missing, only fine and coarse are
                // requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    if (!(!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            !EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION))) {
                        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                            SettingUtil.toSelfSetting(mContext);
                            //前台定位已授权，再单独要求后台定位权限
                            requiresPermission(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, getString(R.string.deny_tip3), confirm, cancel);
                        }
                    } else {
                        requiresPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                getString(R.string.deny_tip3), confirm, cancel);
                    }
                } else {
                    // 分机型申请后台权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On SDK 29 and 30, MIUI and OPPO get the foreground request first and the
                        // background request separately afterwards. Other ROMs are asked for all
                        // three permissions at once.
                        if (RomUtil.isMiui() || RomUtil.isOppo()) {
                            //小米系统无法一次性获取后台定位
                            requiresPermission(permissions, getString(R.string.deny_tip2), confirm, cancel);
                            if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                requiresPermission(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, getString(R.string.deny_tip3), confirm, cancel);
                            }
                        } else {
                            //可一次性直接要求后台定位权限
                            requiresPermission(permissionsBackground, getString(R.string.deny_tip2), confirm, cancel);
                        }
                    } else {
                        // Below SDK 29, MIUI also gets the separate background request, and other
                        // ROMs are asked only for fine and coarse.
                        if (RomUtil.isMiui()) {
                            //小米系统无法一次性获取后台定位
                            requiresPermission(permissions, getString(R.string.deny_tip2), confirm, cancel);
                            if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                requiresPermission(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, getString(R.string.deny_tip3), confirm, cancel);
                            }
                        } else {
                            // Without MIUI the background permission is not requested at all below
                            // SDK 29; only the two foreground permissions are.
                            requiresPermission(permissions, getString(R.string.deny_tip2), confirm, cancel);
                        }
                    }
                }
            }
        });
        // Runs as soon as the dialog has been shown, not when a button is pressed, so the
        // "showGoBindDeviceDialog" entry reads false from this point on.
        Hawk.put("showGoBindDeviceDialog", false);
    }

    /**
     * On SDK 33 and up, shouldShowRequestPermissionRationale is false both before any request and
     * after a permanent denial, so both cases open the notification settings. It is true after one
     * plain denial, which leads to a system request with request code 100. Below 33 there is no
     * runtime permission, so only disabled notifications open the settings.
     */
    public static void requestNotificationPermission(Activity activity) {
        // Android 13 检测推送权限
        if (Build.VERSION.SDK_INT >= 33) {
            // 检查通知权限
            int checkPermission = ActivityCompat.checkSelfPermission(activity, POST_NOTIFICATIONS);
            // 没有开启推送的时候尝试请求权限
            if (checkPermission == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS)) {
                    // 如果拒绝后重新请求，引导用户去系统界面手动开启
                    enableNotification(activity);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{POST_NOTIFICATIONS}, 100);
                }
            }
        } else {
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                enableNotification(activity);
            }
        }
    }

    /**
     * Tries the app's notification settings page. The package goes under the platform extra and
     * also under "app_package", and the uid under "app_uid" and EXTRA_CHANNEL_ID. If starting it
     * throws, for example when no activity handles the action, the app details page opens instead;
     * an exception from that second start is not caught.
     */
    public static void enableNotification(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }


    /**
     * 高德地图定位
     *
     * @param location
     */
    private void aMapHandleLocation(AMapLocation location) {
        // clear also removes any device marker, so each phone reading replaces whatever was drawn.
        // That is why removeLocation is needed whenever a device has to stay on screen. The camera
        // moves to zoom 19, tilt 25, bearing 0.
        aMap.clear();
        CameraPosition cameraPosition = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 19, 25, 0);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Built from the province, city, district and address strings of the reading itself,
        // joined without separators; no separate geocoding request runs under AMap.
        String address = location.getProvince() + location.getCity() + location.getDistrict() + location.getAddress();
        tvAddress.setText(address);

        // phoneMarker only ever refers to the newest marker, because the previous one was already
        // removed by clear above.
        phoneMarker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.c2_ic_positioning))
                .anchor(0.5f, 0.5f)
                .draggable(false)
        );
    }

    /**
     * 华为手机地图定位
     *
     * @param huaweiLocation
     */
    private void huaweiHandleLocation(Location huaweiLocation) {
        // hMap is null until onMapReady runs. Readings that arrive earlier are still saved to Hawk
        // by the callback but are not drawn.
        if (hMap == null) {
            return;
        }
        double lat = huaweiLocation.getLatitude();
        double lng = huaweiLocation.getLongitude();
        // Clearing removes the device marker too. The UI settings are reapplied on every reading,
        // and the zoom here is 15, not the 19 used under AMap.
        hMap.clear();
        //禁用华为自带的定位按钮
        hMap.getUiSettings().setMyLocationButtonEnabled(false);
        //关闭华为地图自带放大缩小按钮
        hMap.getUiSettings().setZoomControlsEnabled(false);
        //允许手势缩放
        hMap.getUiSettings().setZoomGesturesEnabled(true);
        //设置当前准备要移动到的位置
        com.huawei.hms.maps.model.LatLng latLng = new com.huawei.hms.maps.model.LatLng(lat, lng);
        hMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15)); //可以设计地图的缩放级别
        //在此处添加需要在该位置上绘制的内容
        hMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                .position(latLng)
                .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.c2_ic_positioning))
                .anchor(0.5f, 0.5f)
                .draggable(false));
        // setAddress calls the platform Geocoder on this thread and may fall back to an AMap
        // reverse-geocode whose answer arrives later.
        setAddress(lat, lng);
    }

    /**
     * 谷歌或者其他手机地图定位
     *
     * @param googleLocation
     */
    private void handleLocation(Location googleLocation) {
        // Same flow as huaweiHandleLocation for the Google map: readings that arrive before
        // onMapReady are not drawn, and each drawn one clears the map first.
        if (googleMap == null) {
            return;
        }
        double lat = googleLocation.getLatitude();
        double lng = googleLocation.getLongitude();
        googleMap.clear();
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        //设置当前准备要移动到的位置
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lng);
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15)); //可以设计地图的缩放级别
        //在此处添加需要在该位置上绘制的内容
        googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(latLng)
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.c2_ic_positioning))
                .anchor(0.5f, 0.5f)
                .draggable(false));

        setAddress(lat, lng);
    }

    /**
     * Asks the platform Geocoder for one result and shows its first address line. When there is no
     * result, or its first line is empty, an AMap reverse-geocode within 200 m starts and its
     * answer arrives in onRegeocodeSearched. Any exception, such as an IOException from Geocoder
     * or an AMapException from GeocodeSearch, is printed and leaves tvAddress unchanged.
     */
    private void setAddress(double lat, double lng) {
        try {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            //每个节点可包含多行address
            if (!addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getAddressLine(0))) {
                tvAddress.setText(addresses.get(0).getAddressLine(0));
            } else {
                //系统无法解析地址时改用高德逆地理编码
                geocodeSearch = new GeocodeSearch(mContext);
                geocodeSearch.setOnGeocodeSearchListener(this);
                LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);

                geocodeSearch.getFromLocationAsyn(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter eventCenter) {
        // Only GET_PUSH_RECEIVER events are handled. Type 1 is treated as SOS and every other type
        // as a device message, and each is stored under its own Hawk key before handlePush runs.
        if (eventCenter != null && eventCenter.getEventCode() == EventBusConst.GET_PUSH_RECEIVER) {
            //收到了服务器推送
            receiverDto = (ReceiverDto) eventCenter.getData();

            if (receiverDto.getType() == 1) {
                //App接收到SoS Push消息：
                Hawk.put("hawk_pushdto_sos", receiverDto);
            } else {
                Hawk.put("hawk_pushdto_device", receiverDto);
            }

            // On the "receiver" path only SOS opens a dialog right away; a device message only
            // turns the maintain icon red, and the user then opens it through iv_maintain.
            handlePush("receiver");
        }
    }

    /**
     * The SOS icon stays red while this dialog is open and goes back to normal when it is
     * dismissed. Navigation first waits for a phone reading from mLocationUtils; if that fails, a
     * dialog points to the location settings.
     */
    public void sos(ReceiverDto receiverDto) {
        SosDialog sosDialog = new SosDialog(mContext, receiverDto);
        sosDialog.show();
        ivSos.setImageResource(R.mipmap.map_ic_sos_red);
        sosDialog.setCallback(new SosDialog.Callback() {
            @Override
            public void navCallback() {
                //定位
                mLocationUtils.setOnLocationListener(new AMapLocationUtils.OnLocationListener() {
                    @Override
                    public void onSuccess(AMapLocationUtils aMapLocationUtils) {
                        showToast(R.string.Positioning_success);
                        //检查到所有第三方地图软件的个数
                        List<String> mapInfo = CheckUtil.checkMapAppBumber(getContext());
                        if (mapInfo.size() == 0) {
                            showToast(R.string.no_third_maps);
                        } else {
                            new AlertView(getString(R.string.select_map), null, getString(R.string.cancel),
                                    null, mapInfo.toArray(new String[0]), mContext, AlertView.Style.ActionSheet, (o, position) -> {
                                // A negative position is handled as the cancel choice and ignored.
                                if (position < 0) {
                                    return;
                                }
                                if (mapInfo.get(position).equals("高德地图") || mapInfo.get(position).equals("Gouda Map")) {
                                    StartMapAppUtil.startGaoDeMapApp(mContext, Double.valueOf(receiverDto.getLat()), Double.valueOf(receiverDto.getLng()));
                                } else if (mapInfo.get(position).equals("百度地图") || mapInfo.get(position).equals("Baidu Map")) {
                                    // Only the Baidu route also receives the phone's own position
                                    // from the helper; the other two receive just the device's
                                    // position.
                                    StartMapAppUtil.startBaiDuMapApp(mContext, Double.valueOf(receiverDto.getLat()), Double.valueOf(receiverDto.getLng()),
                                            aMapLocationUtils.getGeoLat(), aMapLocationUtils.getGeoLng());
                                } else if (mapInfo.get(position).equals("谷歌地图") || mapInfo.get(position).equals("Google Map")) {
                                    StartMapAppUtil.startNaviGoogle(mContext, Double.valueOf(receiverDto.getLat()), Double.valueOf(receiverDto.getLng()));
                                }
                            }).show();
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorInfo) {
                        showLocationDialog();
                    }
                });
                // The listener above is set again on each navigation tap before the helper starts,
                // so only this dialog's data is used; onDestroy clears it.
                mLocationUtils.start();
            }
        });
        sosDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ivSos.setImageResource(R.mipmap.map_ic_sos);
            }
        });
    }

    /**
     * The first branch runs when CheckUtil.isNull(tempType) holds and shows the stored push right
     * away. "receiver" opens SOS right away but only marks maintenance. "sos" and any other value,
     * such as "maintain", ask the server about the device saved under hawk_select_device_code.
     */
    private void handlePush(String tempType) {
        if (CheckUtil.isNull(tempType)) {
            if (receiverDto == null) {
                return;
            }
            if (receiverDto.getType() == 1) {
                sos(receiverDto);
            } else {
                device(receiverDto);
            }
        } else if ("receiver".equals(tempType)) {
            if (receiverDto == null) {
                return;
            }
            if (receiverDto.getType() == 1) {
                sos(receiverDto);
            } else {
                ivMaintain.setImageResource(R.mipmap.map_ic_weixiu_red);
            }
        } else {

            // May be null when no device was ever selected; it is passed to the server unchanged.
            String deviceCode = Hawk.get("hawk_select_device_code");
            if (tempType.equals("sos")) {
                getIndexSOS(deviceCode);
            } else {
                getFaultList(deviceCode);
            }
        }
    }

    /**
     * Asks the server for the device's latest SOS record. The answer chooses the dialog by its own
     * type, so the SOS button can also open a device dialog. The returned value is the receiverDto
     * field at the moment the call is queued, not the server's answer.
     */
    private ReceiverDto getIndexSOS(String deviceCode) {
        Api.MINE_API.getIndexSOS(deviceCode).enqueue(new CallBack<ReceiverDto>() {
            @Override
            public void success(ReceiverDto currReceiverDto) {
                if (currReceiverDto == null) {
                    return;
                }
                if (currReceiverDto.getType() == 1) {
                    sos(currReceiverDto);
                } else {
                    device(currReceiverDto);
                }
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.e(msg);
            }
        });

        return receiverDto;
    }

    /**
     * Same flow as getIndexSOS but with getFaultList; the answer's type decides between the SOS
     * dialog and the device dialog.
     */
    private ReceiverDto getFaultList(String deviceCode) {
        Api.MINE_API.getFaultList(deviceCode).enqueue(new CallBack<ReceiverDto>() {
            @Override
            public void success(ReceiverDto currReceiverDto) {
                if (currReceiverDto == null) {
                    return;
                }
                if (currReceiverDto.getType() == 1) {
                    sos(currReceiverDto);
                } else {
                    device(currReceiverDto);
                }
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.e(msg);
            }
        });
        return receiverDto;
    }


    /**
     * The maintain icon that a device push turned red goes back to normal when this dialog closes.
     */
    private void device(ReceiverDto receiverDto) {
        DeviceDialog deviceDialog = new DeviceDialog(mContext, receiverDto);
        deviceDialog.show();
        deviceDialog.setOnDismissListener(dialog -> ivMaintain.setImageResource(R.mipmap.map_ic_weixiu));
    }

    @OnClick({R.id.iv_location, R.id.iv_satellite, R.id.iv_right, R.id.iv_sos, R.id.iv_maintain, R.id.iv_add, R.id.iv_jian, R.id.iv_avatar})
    public void onClick(View view) {
        // Zoom and map-type buttons act on the stack chosen in init, using the same
        // CheckUtil.isChinese() and then isEmui tests.
        switch (view.getId()) {
            case R.id.iv_add:
                //放大地图
                if (CheckUtil.isChinese()) {
                    aMap.moveCamera(CameraUpdateFactory.zoomIn());
                } else {
                    if (isEmui) {
                        hMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.zoomIn());
                    } else {
                        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomIn());
                    }
                }
                break;
            case R.id.iv_avatar:
                //获取已绑定的设备
                getLindedDevice(true);
                break;
            case R.id.iv_jian:
                //缩小地图
                if (CheckUtil.isChinese()) {
                    aMap.moveCamera(CameraUpdateFactory.zoomOut());
                } else {
                    if (isEmui) {
                        hMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.zoomOut());
                    } else {
                        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomOut());
                    }
                }
                break;
            case R.id.iv_location:
                // Locating the phone is offered only while no device is loaded; with devices
                // present the map follows the selected device.
                if (mData.size() == 0) {
                    startLocation();
                }
                break;
            case R.id.iv_maintain:
                // Asks the server through getFaultList instead of reusing the last push payload.
                handlePush("maintain");
                break;
            case R.id.iv_right:
                //绑定设备
                startActivity(null, SelectDeviceListActivity.class);
                break;
            case R.id.iv_satellite:
                //切换地图
                if (mapTypeNormal) {
                    mapTypeNormal = false;
                    if (CheckUtil.isChinese()) {
                        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    } else {
                        if (isEmui) {
                            hMap.setMapType(HuaweiMap.MAP_TYPE_HYBRID);
                        } else {
                            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        }
                    }
                } else {
                    mapTypeNormal = true;
                    if (CheckUtil.isChinese()) {
                        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    } else {
                        if (isEmui) {
                            hMap.setMapType(HuaweiMap.MAP_TYPE_NORMAL);
                        } else {
                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                    }
                }
                break;
            case R.id.iv_sos:
                handlePush("sos");
                break;
        }
    }

    /**
     * Alpha goes 1 to 0 to 1 in 500 ms and repeats until ended, so the light blinks once every
     * half second. setLightStatus needs it to exist. It is built on the first onResume and kept,
     * as ivLight is (the root view is reused): one built on each resume would leave the older
     * blinking when setLightStatus ends the newer.
     */
    private void setObjectAnimation() {
        if (animator != null) {
            return;
        }
        animator = ObjectAnimator.ofFloat(ivLight, "alpha", 1.0f, 0f, 1f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * isShow false hides the light whatever isOnline says. When online, the light is red and
     * blinking, and tapping it shows a reminder to put the device on. When offline, it is green,
     * still, fully opaque and not clickable.
     */
    private synchronized void setLightStatus(boolean isOnline, boolean isShow) {
        if (!isShow) {
            ivLight.setVisibility(View.GONE);
            return;
        }
        ivLight.setVisibility(View.VISIBLE);
        if (isOnline) {
            animator.start();
            ivLight.setImageResource(R.mipmap.map_ic_red_light);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            };
            ivLight.setOnClickListener(onClickListener);
        } else {
            animator.end();
            // end and cancel stop the infinite repeat; alpha is then set to 1 so the green light
            // is not left partly faded.
            animator.cancel();
            ivLight.setAlpha(1f);
            ivLight.setOnClickListener(null);
            ivLight.setImageResource(R.mipmap.map_ic_green_light);
        }
    }

    /**
     * The parameter shadows the static isShowDialog field and only decides whether the device
     * drop-down opens. The server is queried with argument 0, and on success mData is replaced by
     * the answer; a failed call changes nothing.
     */
    private void getLindedDevice(boolean isShowDialog) {
        Api.MINE_API.getLindedDevice(0).enqueue(new CallBack<List<DeviceListDto>>() {
            @Override
            public void success(List<DeviceListDto> list) {
                mData.clear();
                mData.addAll(list);
                if (isShowDialog) {
                    // Built from the live mData list and anchored under the title bar by
                    // showAsDropDown.
                    chooseDevicePopDialog = new ChooseDevicePopDialog(mContext, mData);
                    // Selecting a device posts DisConDeviceSuccess first and then saves the code
                    // and loads the avatar, before the new device is bound.
                    chooseDevicePopDialog.setCallBack(position -> {
                        currData = mData.get(position);
                        String code = currData.getDeviceCode();
                        chooseDevicePopDialog.dismiss();
                        EventBus.getDefault().post(new DisConDeviceSuccess());
                        // Saved before bindDevice, which saves the code again on success;
                        // handlePush and the resume path read this key.
                        Hawk.put("hawk_select_device_code", code);
                        GlideUtil.loadPicture(currData.getImage(), ivAvatar, R.drawable.default_image);
                        // With Bluetooth connected, the light is hidden, ConSocketMessage is
                        // posted with false and a SaveDeviceSuccess follows. Without Bluetooth,
                        // ConSocketMessage is posted with true before binding.
                        if (currData.isConBluetooth()) {
                            //蓝牙已连接，不需要去服务器拿定位数据，改为从蓝牙那边读
                            bindDevice(code);
                            setLightStatus(false, false);
                            EventBus.getDefault().post(new ConSocketMessage(code, false));
                            EventBus.getDefault().post(new SaveDeviceSuccess(code,1));
                        } else {
                            EventBus.getDefault().post(new ConSocketMessage(code, true));
                            bindDevice(code);
                        }
                    });
                    chooseDevicePopDialog.showAsDropDown(rltitle);
                } else {
                    // Resume path: with no devices the phone's own location is shown. Otherwise
                    // the saved device is found and rebound, or, when none is saved, the first
                    // device is chosen and saved. A saved code that matches no device binds
                    // nothing.
                    if (mData.size() == 0) {
                        startLocation();
                    } else {
                        // The "" default keeps saveDevice non-null when nothing was ever saved.
                        String saveDevice = Hawk.get("hawk_select_device_code", "");
                        if (!CheckUtil.isNull(saveDevice)) {
                            //选中上次保存的设备
                            for (int i = 0; i < mData.size(); i++) {
                                if (saveDevice.equals(mData.get(i).getDeviceCode())) {
                                    mData.get(i).setSelect(true);
                                    GlideUtil.loadPicture(mData.get(i).getImage(), ivAvatar, R.drawable.default_image);
                                    bindDevice(mData.get(i).getDeviceCode());
                                    currData = mData.get(i);
                                    // Relation 1 hides the light; relation 2 is the only case in
                                    // which getBindDeviceInfo shows it.
                                    if (mData.get(i).getRelation() == 1) {
                                        //没有绑定关系，要求上传自己的定位数据
                                        setLightStatus(false, false);
                                    }
                                }
                            }
                        } else {
                            if (mData.size() > 0) {
                                Hawk.put("hawk_select_device_code", mData.get(0).getDeviceCode());
                                mData.get(0).setSelect(true);
                                currData = mData.get(0);
                                GlideUtil.loadPicture(mData.get(0).getImage(), ivAvatar, R.drawable.default_image);
                                bindDevice(mData.get(0).getDeviceCode());
                            }
                        }
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    /**
     * Parses one socket message; a null parse result does nothing. The light shows only for
     * relation 2, lit red when online. When currData is null, relation stays 0, the light is left
     * as it is, and a nonzero position turns the phone's drawing back on.
     */
    private synchronized void getBindDeviceInfo(String json) {
        SelectDeviceDto selectDeviceDto = JsonUtil.fromJson(json, SelectDeviceDto.class);
        if (selectDeviceDto != null) {
            LogUtil.e("LocationFragment", "json:" + json);
            int relation = 0;
            if (currData != null) {
                relation = currData.getRelation();
                setLightStatus(selectDeviceDto.isOnLine(), relation == 2);
            }
            // A zero latitude or longitude counts as no usable position: the map is cleared and
            // the phone's own location is shown instead. For example, lat 30.5 and lng 0 take this
            // branch.
            if (selectDeviceDto.getLat() == 0 || selectDeviceDto.getLng() == 0) {
                if (CheckUtil.isChinese()) {
                    aMap.clear();
                } else {
                    if (isEmui) {
                        if (hMap != null) {
                            hMap.clear();
                        }
                    } else {
                        if (googleMap != null) {
                            googleMap.clear();
                        }
                    }
                }
                startLocation();
            } else {
                // For relation 2 the phone's updates stop, because each phone reading clears the
                // map and would wipe the device marker. Other relations only clear the flag, so
                // AMap and HMS readings that still arrive will draw again.
                if (relation == 2) {
                    //绑定关系，只能查看位置，关闭自己本身定位
                    removeLocation();
                } else {
                    isRemoveLocation = false;
                }

                if (CheckUtil.isChinese()) {
                    aMap.clear();
                    // AMap shows the device at zoom 19 with tilt 25, while HMS and Google use zoom
                    // 15 for the same point.
                    CameraPosition cameraPosition = new CameraPosition(new LatLng(selectDeviceDto.getLat(), selectDeviceDto.getLng()), 19, 25, 0);
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    deviceMarker = aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(selectDeviceDto.getLat(), selectDeviceDto.getLng()))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_ic_dingwei_n))
                            .anchor(0.5f, 0.5f)
                            .draggable(false)
                    );
                } else {
                    if (isEmui) {
                        hMap.clear();
                        //设置当前准备要移动到的位置
                        com.huawei.hms.maps.model.LatLng latLng = new com.huawei.hms.maps.model.LatLng(selectDeviceDto.getLat(), selectDeviceDto.getLng());
                        hMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15)); //可以设计地图的缩放级别
                        //在此处添加需要在该位置上绘制的内容
                        hMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                                .position(latLng)
                                .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.map_ic_dingwei_n))
                                .anchor(0.5f, 0.5f)
                                .draggable(false));
                    } else {
                        if (googleMap != null) {
                            googleMap.clear();
                            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(selectDeviceDto.getLat(), selectDeviceDto.getLng());
                            //在地图上移动
                            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15)); //可以设计地图的缩放级别
                            //在此处添加需要在该位置上绘制的内容
                            googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                    .position(latLng)
                                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.map_ic_dingwei_n))
                                    .anchor(0.5f, 0.5f)
                                    .draggable(false));
                        }
                    }
                }
                if (selectDeviceDto.getLat() != 0 && selectDeviceDto.getLng() != 0) {
                    searchAddress(selectDeviceDto);
                }
            }
            // Battery and signal icons are updated for every parsed message, whatever its
            // position.
            setBat(selectDeviceDto.getBat());
            setWifi(selectDeviceDto.getCsq());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpDateDeviceInfo deviceInfo) {
        // Only the two icons change; the marker, the address and the light stay as they are.
        setBat(deviceInfo.getBat());
        setWifi(deviceInfo.getWifi());
    }

    /**
     * Runs for each SaveDeviceSuccess posted while this fragment is registered, including the one
     * getLindedDevice posts, and rebinds using the event's mac. The annotation does not ask for
     * sticky delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(SaveDeviceSuccess deviceSuccess) {
        bindDevice(deviceSuccess.getMac());
    }


    /**
     * 0 gives the empty icon, 1 to 10 one bar, 11 to 20 two bars and anything above 20 three bars;
     * a negative value lands in the one-bar case. For example, 15 shows map_ic_wifi_2.
     */
    private synchronized void setWifi(int csq) {
        if (csq == 0) {
            ivSignal.setImageResource(R.mipmap.map_ic_wifi_0);
        } else if (csq <= 10) {
            ivSignal.setImageResource(R.mipmap.map_ic_wifi_1);
        } else if (csq <= 20) {
            ivSignal.setImageResource(R.mipmap.map_ic_wifi_2);
        } else {
            ivSignal.setImageResource(R.mipmap.map_ic_wifi_3);
        }
    }

    /**
     * 0 and -1 give the empty icon, and each band of ten picks one step: 1 to 9 gives p_1, and 90
     * to 100 gives p_10. Values such as -5 or 120 match no branch and leave the icon unchanged.
     * For example, 47 falls in 40 to 49 and shows map_ic_p_5.
     */
    private synchronized void setBat(int bat) {
        if (bat == 0 || bat == -1) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_0);
        } else if (bat >= 0 && bat < 10) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_1);
        } else if (bat >= 10 && bat < 20) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_2);
        } else if (bat >= 20 && bat < 30) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_3);
        } else if (bat >= 30 && bat < 40) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_4);
        } else if (bat >= 40 && bat < 50) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_5);
        } else if (bat >= 50 && bat < 60) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_6);
        } else if (bat >= 60 && bat < 70) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_7);
        } else if (bat >= 70 && bat < 80) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_8);
        } else if (bat >= 80 && bat < 90) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_9);
        } else if (bat >= 90 && bat <= 100) {
            ivElectricity.setImageResource(R.mipmap.map_ic_p_10);
        }
    }

    @Override
    protected void permissionsGranted(String[] perms) {

    }

    /**
     * When the server sent no address, a lookup starts: AMap's reverse-geocode under
     * CheckUtil.isChinese(), setAddress otherwise, and each writes tvAddress when it finishes. The
     * server address is then shown directly under Chinese, or sent for translation from Chinese
     * into the device language otherwise.
     */
    public void searchAddress(SelectDeviceDto deviceDto) {
        String address = deviceDto.getAddress();
        if (TextUtils.isEmpty(address)) {
            if (CheckUtil.isChinese()) {
                try {
                    geocodeSearch = new GeocodeSearch(mContext);
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                geocodeSearch.setOnGeocodeSearchListener(this);
                LatLonPoint latLonPoint = new LatLonPoint(deviceDto.getLat(), deviceDto.getLng());
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            } else {
                setAddress(deviceDto.getLat(), deviceDto.getLng());
            }
        }
        if (CheckUtil.isChinese()) {
            tvAddress.setText(address);
        } else {

            // The current time in ms is both the salt sent with the request and part of the signed
            // text. The signature is the MD5 of app id, address, salt and key joined in that
            // order.
            long time = System.currentTimeMillis();
            String strTime = String.valueOf(time);
            String signText = "YOUR_BAIDU_APP_ID" + address + strTime + "YOUR_BAIDU_SECRET_KEY";
            String sign = MD5.md5(signText);
            // Languages that the translation service spells differently are mapped, for example ja
            // to jp and es to spa; any other language, such as en, is sent unchanged. The tests
            // use contains, not equals.
            String language = Locale.getDefault().getLanguage();
            if (language.contains("ja")) {
                language = "jp";
            } else if (language.contains("fr")) {
                language = "fra";
            } else if (language.contains("ko")) {
                language = "kor";
            } else if (language.contains("es")) {
                language = "spa";
            } else if (language.contains("ar")) {
                language = "ara";
            } else if (language.contains("zh")) {
                if (Locale.getDefault().getCountry().contains("cn")) {
                    language = "zh";
                } else {
                    language = "cht";
                }
            } else if (language.contains("fi")) {
                language = "fin";
            }

            Api.BAIDU_API.onTrans(address, "zh", language, "YOUR_BAIDU_APP_ID"
                    , strTime, sign).enqueue(new Callback<TransDto>() {
                @Override
                public void onResponse(Call<TransDto> call, Response<TransDto> response) {
                    // Only the first translated segment is shown, and an empty body or missing
                    // result leaves tvAddress as it was.
                    if (response.body() == null || response.body().getTrans_result() == null) {
                        return;
                    }
                    tvAddress.setText(response.body().getTrans_result().get(0).getDst());
                }

                @Override
                public void onFailure(Call<TransDto> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Loading stays on until the call returns, whatever the outcome. On success the code is saved,
     * and a sticky EventCenter(2001) is posted, so a subscriber that registers later still gets
     * the latest one, before the map is redrawn.
     */
    private void bindDevice(final String deviceCode) {
        mContext.showLoading();
        Api.MINE_API.bindDevice(deviceCode).enqueue(new CallBack<SelectDeviceDto>() {
            @Override
            public void success(SelectDeviceDto deviceDto) {
                Hawk.put("hawk_select_device_code", deviceCode);
                mContext.dismissLoading();
                EventBus.getDefault().postSticky(new EventCenter(2001));
                // Zero latitude, or zero longitude together with bind 2, shows the phone's own
                // location instead of the device. For example, lat 0 and lng 120 take this branch.
                if (deviceDto.getLat() == 0 || (deviceDto.getLng() == 0 && deviceDto.getBind() == 2)) {
                    //经纬度是0 ，显示当前手机位置
                    if (CheckUtil.isChinese()) {
                        aMap.clear();
                    } else {
                        if (isEmui) {
                            hMap.clear();
                        } else {
                            if (googleMap != null) {
                                googleMap.clear();
                            }
                        }
                    }
                    startLocation();
                } else {
                    // Relation 2 stops the phone's updates so that its readings cannot clear the
                    // device marker drawn below.
                    if (currData.getRelation() == 2) {
                        //绑定关系，只能查看位置，关闭自己本身定位
                        isRemoveLocation = true;
                        removeLocation();
                    }

                    if (CheckUtil.isChinese()) {
                        aMap.clear();
                        CameraPosition cameraPosition = new CameraPosition(new LatLng(deviceDto.getLat(), deviceDto.getLng()), 19, 25, 0);
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        deviceMarker = aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(deviceDto.getLat(), deviceDto.getLng()))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_ic_dingwei_n))
                                .anchor(0.5f, 0.5f)
                                .draggable(false)
                        );
                    } else {

                        if (isEmui) {
                            if (hMap != null) {
                                hMap.clear();
                                //设置当前准备要移动到的位置
                                com.huawei.hms.maps.model.LatLng latLng = new com.huawei.hms.maps.model.LatLng(deviceDto.getLat(), deviceDto.getLng());
                                hMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15)); //可以设计地图的缩放级别
                                //在此处添加需要在该位置上绘制的内容
                                hMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                                        .position(latLng)
                                        .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.map_ic_dingwei_n))
                                        .anchor(0.5f, 0.5f)
                                        .draggable(false));
                            }
                        } else {
                            if (googleMap != null) {
                                googleMap.clear();
                                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(deviceDto.getLat(), deviceDto.getLng());
                                //在地图上移动
                                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15)); //可以设计地图的缩放级别
                                //在此处添加需要在该位置上绘制的内容
                                googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                        .position(latLng)
                                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.map_ic_dingwei_n))
                                        .anchor(0.5f, 0.5f)
                                        .draggable(false));
                            }
                        }
                    }
                    if (deviceDto.getLat() != 0 && deviceDto.getLng() != 0) {
                        searchAddress(deviceDto);
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {
                // After loading ends, the server's failure message is shown as a toast.
                mContext.dismissLoading();
                showToast(msg);
            }
        });
    }


    /**
     * 开启定位
     */
    private void startLocation() {
        // Clearing the flag first lets the AMap and HMS callbacks draw again. The start call goes
        // to the same stack that init set up, so its client must exist.
        isRemoveLocation = false;
        if (!CheckUtil.isChinese()) {
            if (isEmui) {
                huaweiLocation();
            } else {
                googleLocation();
            }
        } else {
            aMapLocation();
        }
    }

    /**
     * Any earlier dialog is dismissed first, and the tag is the current time in ms, so each call
     * adds a new dialog fragment. Confirm opens the location settings and leaves the dialog open.
     */
    final void showLocationDialog() {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        tipsDialog = new TipsDialog.Builder()
                .setTitle("提示")
                .setContent("请在设置中开启手机定位服务")
                .setOnClick(new TipsDialog.TipsOnClick() {
                    @Override
                    public void onCancel() {
                        tipsDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }).builder();
        tipsDialog.show(getChildFragmentManager(), System.currentTimeMillis() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(SocketOnMessage socketOnMessage) {
        // Each socket message carries the device's JSON, which getBindDeviceInfo parses and draws.
        String json = socketOnMessage.getJson();
        getBindDeviceInfo(json);
    }


//********************************谷歌部分********************************************

    GoogleMap googleMap;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // googleMap stays null until this runs; handleLocation and getBindDeviceInfo test for null
        // before using it.
        this.googleMap = googleMap;
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull com.google.android.gms.maps.model.LatLng latLng) {
                if (chooseDevicePopDialog != null) {
                    chooseDevicePopDialog.dismiss();
                }
            }

        });
    }


//********************************华为部分********************************************

    HuaweiMap hMap;

    @Override
    public void onMapReady(HuaweiMap map) {
        // The built-in location layer and button are turned off, so the phone appears only as the
        // marker that huaweiHandleLocation adds.
        hMap = map;
        hMap.setMyLocationEnabled(false);
        hMap.getUiSettings().setMyLocationButtonEnabled(false);
        hMap.getUiSettings().setZoomControlsEnabled(false);
        hMap.setOnMapClickListener(new HuaweiMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.huawei.hms.maps.model.LatLng latLng) {
                if (chooseDevicePopDialog != null) {
                    chooseDevicePopDialog.dismiss();
                }
            }

        });
    }


//********************************高德部分********************************************

    AMap aMap;

    /**
     * Single reminder dialog for the blinking light, built on first use and shown again on later
     * taps.
     */
    private AlertDialog putOnDialog = null;

    private void showDialog() {
        if (putOnDialog != null){
            putOnDialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.please_put_on_the_device));
        builder.setPositiveButton(getString(R.string.confirm), null);
        putOnDialog = builder.create();
        putOnDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; init's register is guarded so it does not repeat
        // this one.
        EventBus.getDefault().register(this);
    }


    /**
     * Only the view of the stack chosen in init exists, so only that one is forwarded. The phone's
     * updates stop here, as their callbacks hold this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CheckUtil.isChinese()) {
            mMapView.onDestroy();
        } else {
            if (isEmui) {
                huaweiMapView.onDestroy();
            } else {
                googlemapview.onDestroy();
            }
        }
        if (huaweiLocationProviderClient != null) {
            huaweiLocationProviderClient.removeLocationUpdates(huaweiLocationCallback);
        }
        if (googleLocationProviderClient != null) {
            googleLocationProviderClient.removeLocationUpdates(googleLocationCallback);
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // Removing the listener keeps a late reading from reaching toasts and dialogs of this
        // destroyed fragment.
        mLocationUtils.setOnLocationListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.log("LocationFragment页面的onSaveInstanceState方法" + outState);
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        if (CheckUtil.isChinese()) {
            mMapView.onSaveInstanceState(outState);
        } else {
            if (isEmui) {
                huaweiMapView.onSaveInstanceState(outState);
            } else {
                googlemapview.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Each resume reloads the bound devices and rebinds the saved one, so a device chosen on
        // another screen shows up when the user returns.
        super.onResume();
        if (CheckUtil.isChinese()) {
            mMapView.onResume();
        } else {
            if (isEmui) {
                huaweiMapView.onResume();
            } else {
                googlemapview.onResume();
            }
        }
        getLindedDevice(false);
        setObjectAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (CheckUtil.isChinese()) {
            mMapView.onPause();
        } else {
            if (isEmui) {
                huaweiMapView.onPause();
            } else {
                googlemapview.onPause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The code in this class only starts reverse lookups, so this forward-geocoding callback is
     * left empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

    }

    /**
     * 地址回调，即根据经纬度-->地址，谷歌地图使用百度翻译后再显示
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // 1000 is AMap's success code; a failed search may give no result.
        if (resultCode != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        String address = regeocodeAddress.getFormatAddress();
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Chinese locales show AMap's formatted address directly. Others translate it the same way
        // searchAddress does, with the same signature and language mapping.
        if (CheckUtil.isChinese()) {
            tvAddress.setText(regeocodeAddress.getFormatAddress());
        } else {
            long time = System.currentTimeMillis();
            String strTime = String.valueOf(time);
            String signText = "YOUR_BAIDU_APP_ID" + address + strTime + "YOUR_BAIDU_SECRET_KEY";
            String sign = MD5.md5(signText);
            String language = Locale.getDefault().getLanguage();
            if (language.contains("ja")) {
                language = "jp";
            } else if (language.contains("fr")) {
                language = "fra";
            } else if (language.contains("ko")) {
                language = "kor";
            } else if (language.contains("es")) {
                language = "spa";
            } else if (language.contains("ar")) {
                language = "ara";
            } else if (language.contains("zh")) {
                if (Locale.getDefault().getCountry().contains("cn")) {
                    language = "zh";
                } else {
                    language = "cht";
                }
            } else if (language.contains("fi")) {
                language = "fin";
            }
            Api.BAIDU_API.onTrans(address, "zh", language, "YOUR_BAIDU_APP_ID"
                    , strTime, sign).enqueue(new Callback<TransDto>() {
                @Override
                public void onResponse(Call<TransDto> call, Response<TransDto> response) {
                    if (response.body() == null || response.body().getTrans_result() == null) {
                        return;
                    }
                    tvAddress.setText(response.body().getTrans_result().get(0).getDst());
                }

                @Override
                public void onFailure(Call<TransDto> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

}
