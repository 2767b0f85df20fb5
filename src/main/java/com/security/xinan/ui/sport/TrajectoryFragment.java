/*
 * Shows the user's motion history as polylines on one of three map SDKs, with a RecyclerView list
 * of the same history below the map. init picks the backend: AMap when CheckUtil.isChinese() is
 * true, otherwise Huawei maps when RomUtil.isEmui reports true, otherwise Google maps. Most later
 * methods repeat those two checks, so the map view, map object and location client they touch
 * belong to that one backend. History flows from getMotionHistoryList into mData, then to the
 * adapter and drawLine, and startLocation then requests fixes. Each fix redraws the tracks and
 * adds a phone marker. EventBus event 2001 reloads the history, and onPause and onDestroyView tear
 * the location clients down.
 */
package com.security.xinan.ui.sport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.maps.HuaweiMap;
import com.library.activity.BasePermissionFragment;
import com.library.constant.EventCenter;
import com.library.http.CallBack;
import com.library.http.JsonResult;
import com.library.utils.CheckUtil;
import com.library.utils.ScreenUtil;
import com.library.widget.scrolllayout.ScrollLayout;
import com.orhanobut.hawk.Hawk;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.EventBusModel.TrajectoryMessage;
import com.security.xinan.dto.StepHistoryListDto;
import com.security.xinan.ui.sport.adapter.TrajectoryAdapter;
import com.security.xinan.util.PathSmoothTool;
import com.security.xinan.util.RomUtil;
import com.yuyh.library.imgsel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment implements the location-source and map-ready interfaces of all three SDKs, so the
 * same instance can feed fixes to whichever map init chose. Each SDK calls back only the overload
 * whose parameter type is its own.
 */
public class TrajectoryFragment extends BasePermissionFragment implements
        LocationSource,
        AMapLocationListener,
        com.google.android.gms.maps.LocationSource,
        OnMapReadyCallback, com.huawei.hms.maps.OnMapReadyCallback, com.huawei.hms.maps.LocationSource {

    /**
     * Set only on the AMap path, and aMap only after mapView.onCreate. On the other paths both
     * stay null.
     */
    TextureMapView mapView;
    AMap aMap;

    @BindView(R.id.list_view)
    RecyclerView listView;

    TrajectoryAdapter mAdapter;
    /**
     * Only one of mapView, googlemapview and hMapView is looked up. The other two stay null, which
     * is why every lifecycle forwarder below branches exactly like init.
     */
    MapView googlemapview;
    com.huawei.hms.maps.MapView hMapView;
    private AMapLocationClientOption mLocationOption;
    /**
     * Holds the AMap listener between activate and deactivate. onLocationChanged ignores fixes
     * while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    /**
     * Guards the map creation and background-permission block in init, so a second init on the
     * same instance skips it.
     */
    private boolean mIsCreated;
    /**
     * History grouped in three levels: year groups, then day entries (getList), then motion points
     * (getMotionList). It is refilled in place with clear and addAll rather than replaced.
     */
    List<StepHistoryListDto> mData = new ArrayList<>();
    /**
     * googleMap and hMap are assigned only in the onMapReady overloads and stay null until the
     * async map load finishes.
     */
    GoogleMap googleMap;
    HuaweiMap hMap;
    private com.amap.api.maps.model.Marker phoneMarker;
    private Marker googlePhoneMarker;
    private com.huawei.hms.maps.model.Marker hMarker;
    private LocationRequest hLocationRequest;
    private LocationCallback hLocationCallback;
    private com.huawei.hms.location.FusedLocationProviderClient hFusedLocationProviderClient;
    private com.huawei.hms.maps.LocationSource.OnLocationChangedListener hListener;
    private FusedLocationProviderClient fusedLocationClient;
    private com.google.android.gms.location.LocationRequest locationRequest;
    private com.google.android.gms.location.LocationCallback locationCallback;
    /**
     * handleLocation draws only while this is non-null, so Google fixes that arrive after
     * deactivate are dropped.
     */
    private com.google.android.gms.maps.LocationSource.OnLocationChangedListener googleMListener;
    /**
     * Static, so every instance shares the last value written by init.
     */
    private static Boolean isEmui = false;

    @Override
    protected int getViewId() {
        return R.layout.fragment_trajectory;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // Must be known before the view lookup below, because it decides which map view is shown.
        isEmui = RomUtil.isEmui(mContext);
        // Guarded because EventBus throws when a subscriber that is already registered is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (CheckUtil.isChinese()) {
            mapView = getContentView().findViewById(R.id.mapview);
            mapView.setVisibility(View.VISIBLE);
        } else {
            if (isEmui) {
                hMapView = getContentView().findViewById(R.id.huaweimapview);
                hMapView.setVisibility(View.VISIBLE);
            } else {
                googlemapview = getContentView().findViewById(R.id.googlemapview);
                googlemapview.setVisibility(View.VISIBLE);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        mAdapter = new TrajectoryAdapter(mData);
        // The close and open callbacks resize the list to a fraction of the screen height.
        // itemCallBack opens the detail screen for one day entry.
        mAdapter.setCallBack(new TrajectoryAdapter.CallBack() {
            @Override
            public void closeCallBack() {
                ViewGroup.LayoutParams lp = listView.getLayoutParams();
                // The list gets 30% of the screen height, e.g. 600 px on a 2000 px screen.
                lp.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.3);
                listView.setLayoutParams(lp);
            }

            @Override
            public void openCallBack() {
                ViewGroup.LayoutParams lp = listView.getLayoutParams();
                // Open state: 60% of the screen height, for example 1200 px on a 2000 px screen.
                lp.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.6);
                listView.setLayoutParams(lp);
            }

            @Override
            public void itemCallBack(int groupPosition, int child) {
                Bundle bundle = new Bundle();
                // groupPosition picks the year group and child picks the day entry in it. The
                // entry is posted sticky before the activity starts, so the detail screen still
                // receives it after it subscribes. The Bundle passed along is empty.
                EventBus.getDefault().postSticky(new TrajectoryMessage(mData.get(groupPosition).getList().get(child)));
                startActivity(bundle, TrajectoryDetailActivity.class);
            }
        });
        listView.setAdapter(mAdapter);

        // The request is asynchronous. On the Google and Huawei paths its result can arrive before
        // the map is ready; drawLine then fails inside its try, and onMapReady draws the tracks
        // later.
        getMotionHistoryList();

        if (!mIsCreated) {
            if (CheckUtil.isChinese()) {
                mapView.onCreate(savedInstanceState);//此方法必须重写
                if (aMap == null) {
                    aMap = mapView.getMap();
                }
                setUpMap();
            } else {

                if (isEmui) {
                    //创建HuaweiMap对象
                    hMapView.onCreate(savedInstanceState);
                    // getMapAsync later calls onMapReady(HuaweiMap) on this fragment.
                    hMapView.getMapAsync(this);
                    // hLocationCallback is built right after the client, and getHUAWEILocation
                    // only recreates a destroyed client while this callback exists.
                    hFusedLocationProviderClient = com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(getActivity());
                    // A fix becomes the phone's stored position, which huaweihandleLocation shows.
                    hLocationCallback = new LocationCallback() {
                        @Override
                        public void onLocationResult(com.huawei.hms.location.LocationResult locationResult) {
                            // Every location in the batch overwrites the same two keys, so only
                            // the last one is kept.
                            for (Location location : locationResult.getLocations()) {
                                Hawk.put("hawk_current_lat", location.getLatitude());
                                Hawk.put("hawk_current_Lng", location.getLongitude());
                            }
                            huaweihandleLocation();
                        }
                    };
                } else {
                    googlemapview.onCreate(savedInstanceState);
                    googlemapview.getMapAsync(this);
                    // Asks for a high-accuracy fix every 1000 ms. handleLocation removes the
                    // updates after the first result, though, so each request draws a single fix.
                    locationRequest = new com.google.android.gms.location.LocationRequest();
                    locationRequest.setInterval(1000);
                    locationRequest.setFastestInterval(1000);
                    locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationCallback = new com.google.android.gms.location.LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            super.onLocationResult(locationResult);
                            handleLocation(locationResult.getLastLocation());
                        }
                    };
                    // Like the Huawei callback, locationCallback is assigned before any request,
                    // which getGoogleLocation relies on when it recreates the client.
                    fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getActivity());
                }

            }
            // ACCESS_BACKGROUND_LOCATION is a separate runtime permission from Android 10 (API 29,
            // Q) onward. The prompt appears only while the "isFirstStart" flag in the "base"
            // preferences is true, and that flag is only read here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SharedPreferences preferences = mContext.getSharedPreferences("base", Context.MODE_PRIVATE);
                Boolean isFirstStart = preferences.getBoolean("isFirstStart", true);
                if (isFirstStart && !EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    // When the user grants the permission, permissionsGranted below calls
                    // startLocation.
                    requiresPermission(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, getString(R.string.deny_tip2), getString(R.string.agree), getString(R.string.deny));
                }
            }
            mIsCreated = true;
        }
    }

    /**
     * 这里只是谷歌
     */
    private void handleLocation(Location loc) {

        // Updates stop before the fix is drawn, so each request shows one fix. drawLine clears the
        // old marker and draws the tracks again.
        stopLocation();

        // loc can be null when the result carries no fix; nothing is drawn then.
        if (googleMListener != null) {
            if (loc != null) {
                // drawLine runs first because it clears the map. A marker added before it would be
                // wiped.
                drawLine();
                LatLng point = new LatLng(loc.getLatitude(), loc.getLongitude());
                // drawLine has just centred on the first track point at zoom 19. This later move
                // at zoom 15 wins, so the camera ends on the phone.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
                MarkerOptions options = new MarkerOptions()
                        .position(point)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.c2_ic_positioning))
                        //设置更新位置变化后的位置
                        .anchor(0.5f, 0.5f)
                        .draggable(false);
                // The marker is anchored at its centre (0.5, 0.5), so the icon sits over the fix,
                // not above it.
                googlePhoneMarker = googleMap.addMarker(options);
            }
        }
    }

    /**
     * 这里只是华为
     *
     */
    private void huaweihandleLocation() {
        // Stops updates first. When this is called from onMapReady with no running request,
        // removeLocationUpdates has nothing to remove.
        stopLocation();
        // hMap is null until onMapReady(HuaweiMap). A fix that arrives before then updates the
        // stored coordinates but draws nothing.
        if (hMap != null) {
            drawLine();
            // The Huawei marker uses the last fix hLocationCallback stored in Hawk. When nothing has
            // been stored, both default to 0.0 and the camera goes to 0,0.
            double lat = Hawk.get("hawk_current_lat", 0.0);
            double lng = Hawk.get("hawk_current_Lng", 0.0);
            com.huawei.hms.maps.model.LatLng point = new com.huawei.hms.maps.model.LatLng(lat, lng);
            hMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(point, 15));
            com.huawei.hms.maps.model.MarkerOptions options = new com.huawei.hms.maps.model.MarkerOptions()
                    .position(point)
                    .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.c2_ic_positioning))
                    //设置更新位置变化后的位置
                    .anchor(0.5f, 0.5f)
                    .draggable(false);
            // The Huawei marker uses the same centred anchor and icon as the Google and AMap
            // markers.
            hMarker = hMap.addMarker(options);
        }
    }

    /**
     * POSTING runs the handler on the poster's thread. Any event code other than 2001 is ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventCenter eventCenter) {
        int eventCode = -1;
        if (eventCenter != null) {
            eventCode = eventCenter.getEventCode();
            if (eventCode == 2001) {
                //告知业务逻辑,更新列表 ，好了之后再 画新的路线
                getMotionHistoryList();
            }
        }
    }

    private void getMotionHistoryList() {
        // CallBack wraps the Retrofit callback and reports the unwrapped list through success or
        // the error through fail.
        Api.MINE_API.getMotionHistoryList().enqueue(new CallBack<List<StepHistoryListDto>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void success(List<StepHistoryListDto> data) {

                Log.d("getMotionHistoryList", "success:" + data.toString());

                // Clearing before addAll avoids stacking old entries when event 2001 triggers a
                // reload.
                mData.clear();
                // time stays in seconds: the list shows it in minutes, the detail in minutes and
                // seconds.
                mData.addAll(data);
                // The whole list changed, so a full notify is used rather than item-level updates.
                mAdapter.notifyDataSetChanged();

                // With no history the list is hidden.
                if (mData.size() == 0) {
                    // An empty history leaves the map in view with no polylines, since drawLine
                    // still clears it.
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }

                //应该这里需要绘图了
                drawLine();
                // drawLine clears the map, the phone's marker with it: the next fix puts it back.
                //可能需要开始定位了
                startLocation();
            }

            // Overridden only to log the raw response. super.onResponse runs first so the base
            // class's own handling still runs.
            @Override
            public void onResponse(Call<JsonResult<List<StepHistoryListDto>>> call, Response<JsonResult<List<StepHistoryListDto>>> response) {
                super.onResponse(call, response);
                Log.d("getMotionHistoryList", "onResponse:" + response.toString());
            }

            @Override
            public void fail(int errCode, String errMsg) {
                // On failure mData, the list and the map keep their previous state, and no
                // location request is started.
                Log.d("getMotionHistoryList", "fail:" + errMsg);
            }
        });
    }


    /**
     * This clears the map, then draws one polyline per day entry, across every year group. Only
     * the AMap path goes through PathSmoothTool; Google and Huawei get the raw points, and the
     * Huawei line is width 2 instead of 5. Any exception stops the remaining days and the camera
     * move, and is only printed: a map that is not ready yet draws in onMapReady.
     */
    private void drawLine() {

        // The backend is picked again with the same checks as init. On a path whose map is not
        // ready, clear throws and the catch below ends the whole draw.
        try {
            if (CheckUtil.isChinese()) {
                aMap.clear();
            } else if (isEmui) {
                hMap.clear();
            } else {
                googleMap.clear();
            }
            // One polyline per day entry. For example, two year groups with 3 and 1 day entries
            // give 4 polylines.
            for (int i = 0; i < mData.size(); i++) {
                //第一次循环是year
                for (int j = 0; j < mData.get(i).getList().size(); j++) {
                    //第二次循环是day数组
                    List<com.amap.api.maps.model.LatLng> latLngList = new ArrayList<>();
                    // All three point lists are filled for every day, whichever backend is in use;
                    // only one of them is drawn.
                    List<LatLng> googleLatLngList = new ArrayList<>();
                    List<com.huawei.hms.maps.model.LatLng> huaweiLatLngList = new ArrayList<>();
                    // A day with no motion points still gets an empty polyline added.
                    for (int k = 0; k < mData.get(i).getList().get(j).getMotionList().size(); k++) {
                        StepHistoryListDto.ListBean.MotionListBean model = mData.get(i).getList().get(j).getMotionList().get(k);

                        com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(model.getLat(), model.getLng());
                        latLngList.add(latLng);

                        LatLng gLatLng = new LatLng(model.getLat(), model.getLng());
                        googleLatLngList.add(gLatLng);

                        com.huawei.hms.maps.model.LatLng huaweiLatlng = new com.huawei.hms.maps.model.LatLng(model.getLat(), model.getLng());
                        huaweiLatLngList.add(huaweiLatlng);


                    }

                    if (CheckUtil.isChinese()) {
                        // 要画线：天
                        List<com.amap.api.maps.model.LatLng> list =PathSmoothTool.trackSmoothHandle(latLngList);
                        // On AMap the points go through PathSmoothTool.trackSmoothHandle before
                        // drawing, and the smoothed list becomes the polyline.
                        aMap.addPolyline(new PolylineOptions().addAll(list).width(5).color(ContextCompat.getColor(mContext, R.color.CFC3F1F)));
                    } else {
                        if (isEmui) {
                            hMap.addPolyline(new com.huawei.hms.maps.model.PolylineOptions().addAll(huaweiLatLngList).width(2).color(ContextCompat.getColor(mContext, R.color.CFC3F1F)));
                        } else {
                            googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().addAll(googleLatLngList).width(5).color(ContextCompat.getColor(mContext, R.color.CFC3F1F)));
                        }
                    }
                }
            }

            // The camera moves only when the first group's first day has at least one point. If
            // that day is empty, no move happens even when later days have points.
            if (mData.size() > 0) {
                if (mData.get(0).getList().size() > 0) {
                    if (mData.get(0).getList().get(0).getMotionList().size() > 0) {
                        if (CheckUtil.isChinese()) {
                            // Zoom 19 centres closely on the first recorded point of the first
                            // day.
                            aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(mData.get(0).getList().get(0).getMotionList().get(0).getLat(), mData.get(0).getList().get(0).getMotionList().get(0).getLng()), 19));
                        } else {
                            if (isEmui) {
                                hMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(new com.huawei.hms.maps.model.LatLng(mData.get(0).getList().get(0).getMotionList().get(0).getLat(), mData.get(0).getList().get(0).getMotionList().get(0).getLng()), 19));
                            } else {
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mData.get(0).getList().get(0).getMotionList().get(0).getLat(), mData.get(0).getList().get(0).getMotionList().get(0).getLng()), 19));

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpMap() {
        // setLocationSource comes before setMyLocationEnabled(true), so enabling the layer hands
        // this fragment's activate to AMap as the source of fixes.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setLocationSource(this);// 设置定位监听
        // The default my-location button is hidden and the zoom controls shown.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.getUiSettings().setZoomPosition(1);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * Reached after a permission request succeeds, including the background-location request made
     * in init.
     */
    @Override
    protected void permissionsGranted(String[] perms) {
        startLocation();
    }

    private void startLocation() {
        // On AMap nothing starts until mLocationOption exists. Only activate creates it, so this
        // waits for AMap to activate the source once.
        if (CheckUtil.isChinese()) {

            if (mLocationOption != null) {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度模式
                // onPause's destroyLocation nulls the client, so it is rebuilt here with this
                // fragment as listener.
                if (mlocationClient == null) {
                    try {
                        mlocationClient = new AMapLocationClient(mContext);
                        mlocationClient.setLocationListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The option is reapplied on every start, with high-accuracy mode set just above.
                mlocationClient.setLocationOption(mLocationOption);
                // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
                // 在定位结束后，在合适的生命周期调用onDestroy()方法
                // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
                mlocationClient.startLocation();
            }
        } else {
            // On the other backends the helpers decide for themselves whether a client exists.
            if (isEmui) {
                getHUAWEILocation();
            } else {
                getGoogleLocation();
            }
        }
    }


    /**
     * The map view is told to destroy before the AMap client is released. The client is often
     * already null by now, because onPause and onDestroyView call destroyLocation.
     */
    @SuppressWarnings({"EmptyMethod"})
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CheckUtil.isChinese()) {
            mapView.onDestroy();
        } else {
            if (isEmui) {
                hMapView.onDestroy();
            } else {
                googlemapview.onDestroy();
            }
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * The map view receives the same Bundle after super has written its own state, so the map
     * state is saved alongside the fragment's.
     */
    @SuppressWarnings({"EmptyMethod"})
    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        LogUtils.e("空指针?", savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
        if (CheckUtil.isChinese()) {
            mapView.onSaveInstanceState(savedInstanceState);
        } else {
            if (isEmui) {
                hMapView.onSaveInstanceState(savedInstanceState);
            } else {
                googlemapview.onSaveInstanceState(savedInstanceState);
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onStop() {
        // Only stops updates; the clients survive until onPause or onDestroyView destroys them.
        super.onStop();
        stopLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map views need the host lifecycle forwarded; the branch must match the view init made
        // visible, since the other views are null.
        if (CheckUtil.isChinese()) {
            mapView.onResume();
        } else {
            if (isEmui) {
                hMapView.onResume();
            } else {
                googlemapview.onResume();
            }

        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        // Forwards the pause to the same map view that onResume resumed.
        super.onPause();
        if (CheckUtil.isChinese()) {
            mapView.onPause();
        } else {
            if (isEmui) {
                hMapView.onPause();
            } else {
                googlemapview.onPause();
            }

        }
        // Pausing destroys the location clients and nulls them: a later start creates them again.
        destroyLocation();
    }

    /**
     * Releases the clients again in case the view is torn down without a pause before it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyLocation();
    }

    /**
     * 停止定位
     *
     */
    public void stopLocation() {
        if (CheckUtil.isChinese()) {
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
            }
        } else {
            if (isEmui) {
                if (hFusedLocationProviderClient != null) {
                    hFusedLocationProviderClient.removeLocationUpdates(hLocationCallback);//删除位置更新。
                }
            } else {
                if (fusedLocationClient != null) {
                    fusedLocationClient.removeLocationUpdates(locationCallback);
                }
            }
        }
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        if (CheckUtil.isChinese()) {
            if (null != mlocationClient) {
                mlocationClient.onDestroy();
                mlocationClient = null;
            }
        } else {
            if (isEmui) {
                if (hFusedLocationProviderClient != null) {
                    hFusedLocationProviderClient.removeLocationUpdates(hLocationCallback);//删除位置更新。
                    // Nulling the client makes getHUAWEILocation build a new one on the next
                    // start.
                    hFusedLocationProviderClient = null;
                }
            } else {
                if (fusedLocationClient != null) {
                    fusedLocationClient.removeLocationUpdates(locationCallback);
                    fusedLocationClient = null;
                }
            }
        }
    }

    /**
     * 定位成功后回调函数
     *
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Nothing is drawn unless AMap has activated this source and a location object arrived.
        if (mListener != null && amapLocation != null) {
            // An error code of 0 is AMap's success code. Any other code leaves the map untouched.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                drawLine();
                // Zoom 15 overrides the zoom-19 move that drawLine has just made, so the camera
                // ends on the phone.
                aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 15));
                String strProvince = amapLocation.getProvince();  //获取省份
                String strCity = amapLocation.getCity();  // 获取城市
                String strLocalCmp = amapLocation.getDistrict();  // 城区信息
                String strAddress = amapLocation.getDescription(); // 地址信息。

                // Added after drawLine's clear, so the marker survives until the next redraw.
                phoneMarker = aMap.addMarker(
                        new com.amap.api.maps.model.MarkerOptions()
                                .position(new com.amap.api.maps.model.LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()))
                                .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.c2_ic_positioning))
                                //设置更新位置变化后的位置
                                .anchor(0.5f, 0.5f).draggable(false));
            }
        }
    }

    /**
     * 激活定位
     *
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is stored on every activation, but a client is built and started only when
        // none exists. If startLocation already made one, that client keeps running.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The option is created here and nowhere else, which is what unlocks the AMap branch
            // of startLocation.
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(false);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();

        }
    }

    /**
     * 激活定位
     *
     */
    @Override
    public void activate(com.google.android.gms.maps.LocationSource.OnLocationChangedListener listener) {
        // The listener is stored before requesting, so handleLocation draws the first fix that
        // arrives.
        googleMListener = listener;
        getGoogleLocation();
    }

    /**
     * 激活定位
     *
     */
    @Override
    public void activate(com.huawei.hms.maps.LocationSource.OnLocationChangedListener listener) {
        // hListener is only stored and cleared; huaweihandleLocation draws without checking it.
        hListener = listener;
        getHUAWEILocation();
    }

    /**
     * 获取Google定位
     */
    public void getGoogleLocation() {
        // A client that destroyLocation() or deactivate() has cleared is created again. Results
        // arrive on the main looper and are passed to handleLocation.
        if (fusedLocationClient == null && locationCallback != null) {
            fusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getActivity());
        }
        if (fusedLocationClient != null) {
            // Results arrive on the main looper, so handleLocation touches the map on the UI
            // thread.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    /**
     * 获取Huawei定位
     */
    public void getHUAWEILocation() {
        // A client that destroyLocation() or deactivate() has cleared is created again, as for
        // Google. Without one, the marker falls back to the stored Hawk coordinates.
        if (hFusedLocationProviderClient == null && hLocationCallback != null) {
            hFusedLocationProviderClient = com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(getActivity());
        }
        if (hFusedLocationProviderClient != null) {
            // A new request is built on each call: a 1000 ms interval at high accuracy, with no
            // fastest interval set.
            hLocationRequest = new LocationRequest();
            hLocationRequest.setInterval(1000);
            hLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Looper.myLooper() delivers callbacks on the calling thread's looper. The callers
            // shown here run on the main thread.
            hFusedLocationProviderClient.requestLocationUpdates(hLocationRequest, hLocationCallback, Looper.myLooper());
        } else {
            // Without a client the marker is drawn at once from the stored coordinates.
            huaweihandleLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Mirrors destroyLocation, but also nulls the map listener so later fixes on this backend
        // are ignored.
        if (CheckUtil.isChinese()) {
            mListener = null;
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            mlocationClient = null;
        } else {
            if (isEmui) {
                hListener = null;
                if (hFusedLocationProviderClient != null) {
                    hFusedLocationProviderClient.removeLocationUpdates(hLocationCallback);//删除位置更新。
                }
                hFusedLocationProviderClient = null;
            } else {
                googleMListener = null;
                if (fusedLocationClient != null) {
                    fusedLocationClient.removeLocationUpdates(locationCallback);
                }
                fusedLocationClient = null;
            }
        }
    }

    /**
     * 谷歌地图初始化完成
     *
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The field is set before drawLine runs below, since drawLine reads this.googleMap.
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // As with AMap, the source is set before setMyLocationEnabled(true), so enabling the layer
        // calls activate, which requests Google fixes.
        googleMap.setLocationSource(this);// 设置定位监听
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Tracks that arrived before the map are drawn now.
        drawLine();
    }

    /**
     * 华为地图初始化完成
     *
     */
    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        hMap = huaweiMap;
        // The my-location layer stays off on this map. Location updates start from
        // getMotionHistoryList's startLocation rather than from the map.
        hMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        hMap.setLocationSource(this);// 设置定位监听
        hMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        hMap.getUiSettings().setZoomControlsEnabled(true);
        hMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        hMap.getUiSettings().setZoomControlsEnabled(false);
        // As soon as the Huawei map is ready, the tracks that arrived before it are drawn and the
        // marker is placed from the stored coordinates.
        huaweihandleLocation();
    }

    /**
     * Records whether the sliding panel has closed in the adapter's isFull flag.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            if (currentStatus == ScrollLayout.Status.CLOSED) {
                // CLOSED sets isFull to true; every other status sets it to false.
                mAdapter.isFull = true;
            } else {
                mAdapter.isFull = false;
            }
            // A full notify redraws every row in the new mode.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onChildScroll(int top) {

        }

        @Override
        public void onScrollProgressChanged(float currentProgress) {

        }
    };
}
