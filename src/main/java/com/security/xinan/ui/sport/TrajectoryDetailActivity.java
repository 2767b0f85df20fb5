/*
 * Shows one recorded trip: its addresses, time, distance, speed, calories and route drawn on a
 * map. The trip comes from a sticky TrajectoryMessage that is stored in listBean, and init reads
 * it, so the message must have arrived before init runs. One of three map views is used: AMap when
 * CheckUtil.isChinese() is true, otherwise Huawei Maps on EMUI, otherwise Google Maps. Every
 * lifecycle override repeats that same three-way choice to forward create, resume, pause, save and
 * destroy to the active view only. The AMap route is drawn at once, while the other two are drawn
 * in their asynchronous onMapReady callbacks.
 */
package com.security.xinan.ui.sport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.HuaweiMap;
import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;
import com.security.xinan.R;
import com.security.xinan.dto.EventBusModel.TrajectoryMessage;
import com.security.xinan.dto.StepHistoryListDto;
import com.security.xinan.util.PathSmoothTool;
import com.security.xinan.util.RomUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrajectoryDetailActivity extends BaseActivity implements OnMapReadyCallback, com.huawei.hms.maps.OnMapReadyCallback {
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_open_close)
    ImageView ivOpenClose;
    @BindView(R.id.mapview)
    TextureMapView mapView;
    @BindView(R.id.googlemapview)
    MapView googlemapview;
    @BindView(R.id.huaweimapview)
    com.huawei.hms.maps.MapView hMapView;
    // AMap是地图对象
    AMap aMap;
    GoogleMap googleMap;
    com.huawei.hms.maps.HuaweiMap hMap;
    StepHistoryListDto.ListBean listBean;
    /**
     * Whether the bottom detail panel is open. It starts closed.
     */
    boolean isShowBottom = false;
    /**
     * Static, so every instance shares it. It is set in init and read by the lifecycle methods to
     * pick the map view.
     */
    private static Boolean isEmui = false;

    @Override
    protected int getViewId() {
        return R.layout.activity_trajectory_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    /**
     * Because the subscription is sticky, a message posted before this activity registered is
     * still delivered. A null message or null data leaves listBean unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(TrajectoryMessage message) {
        if (message != null && message.getData() != null) {
            listBean = message.getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    protected void init(Bundle savedInstanceState) {
        isEmui = RomUtil.isEmui(mContext);
        setTitle(R.string.Details_page);
        String startAddress = listBean.getStartAddress();
        String endAddress = listBean.getEndAddress();
        tvStartAddress.setText(TextUtils.isEmpty(startAddress) ? "" : startAddress);
        tvEndAddress.setText(TextUtils.isEmpty(endAddress) ? "" : endAddress);
        // time is in seconds
        int minute = (int) (listBean.getTime() / 60);
        // For example, a time of 125 gives minute 2 and second 5, and tv3 shows 2'5〞.
        int second = (int) (listBean.getTime() % 60);
        tvContent.setText(listBean.getStartTime() + "  " + listBean.getDistance() + "m  " + minute + getString(R.string.minute) +
                floatKeepTwoDecimalPlaces(Float.valueOf(listBean.getSpeed())) + "km/h");
        tv1.setText(floatKeepTwoDecimalPlaces(Float.valueOf(listBean.getCalorie())));
        // Distance is divided by 1000 for display in km. For example, 2345 shows as "2.35".
        tv2.setText(floatKeepTwoDecimalPlaces((Float.valueOf(listBean.getDistance()) / 1000)));
        tv3.setText(minute + "'" + second + "〞");
        tv4.setText(floatKeepTwoDecimalPlaces(Float.valueOf(listBean.getSpeed())));
        if (CheckUtil.isChinese()) {
            // AMap gives its map object at once through getMap. Huawei and Google deliver theirs
            // later through the onMapReady overloads.
            mapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = mapView.getMap();
            }
        } else {
            if (isEmui) {
                hMapView.onCreate(savedInstanceState);
                hMapView.getMapAsync(this);
            } else {
                googlemapview.onCreate(savedInstanceState);
                googlemapview.getMapAsync(this);
            }
        }

        if (CheckUtil.isChinese()) {
            mapView.setVisibility(View.VISIBLE);
            googlemapview.setVisibility(View.GONE);
            hMapView.setVisibility(View.GONE);
            // drawLine is only called in the AMap branch, because only aMap is ready at this
            // point.
            drawLine();
        } else {
            if (isEmui) {
                hMapView.setVisibility(View.VISIBLE);
                googlemapview.setVisibility(View.GONE);
            } else {
                googlemapview.setVisibility(View.VISIBLE);
                hMapView.setVisibility(View.GONE);
            }
            mapView.setVisibility(View.GONE);
        }
    }

    /**
     * DecimalFormat "0.00" always shows two decimals and uses half-even rounding. For example, 0.5
     * becomes "0.50" and 3.14159 becomes "3.14".
     */
    private String floatKeepTwoDecimalPlaces(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * Converts the motion points to AMap coordinates and smooths them with PathSmoothTool before
     * adding the polyline. The camera is then centred on the first raw point at zoom 19, and this
     * step is skipped when the list is empty.
     */
    private void drawLine() {
        List<LatLng> original = new ArrayList<>();
        for (int i = 0; i < listBean.getMotionList().size(); i++) {
            original.add(new LatLng(listBean.getMotionList().get(i).getLat(), listBean.getMotionList().get(i).getLng()));
        }
        List<LatLng> newList = PathSmoothTool.trackSmoothHandle(original);
        aMap.addPolyline(new PolylineOptions()
                .addAll(newList)
                .width(5)
                .color(ContextCompat.getColor(mContext, R.color.CFC3F1F)));
        if (listBean.getMotionList().size() > 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(listBean.getMotionList().get(0).getLat(),
                    listBean.getMotionList().get(0).getLng()), 19f));
        }
    }

    @OnClick({R.id.iv_open_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_close:
                // Each tap opens or closes the bottom panel and swaps the arrow icon to match.
                if (!isShowBottom) {
                    isShowBottom = true;
                    ivOpenClose.setImageResource(R.mipmap.movement_ic_arrow_down);
                    llBottom.setVisibility(View.VISIBLE);
                } else {
                    isShowBottom = false;
                    ivOpenClose.setImageResource(R.mipmap.movement_ic_arrow_on);
                    llBottom.setVisibility(View.GONE);
                }
                break;
        }
    }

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
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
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

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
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
    }


    /**
     * The Google route draws the raw points with no smoothing, at width 5 and zoom 19.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        List<com.google.android.gms.maps.model.LatLng> original = new ArrayList<>();
        for (int i = 0; i < listBean.getMotionList().size(); i++) {
            original.add(new com.google.android.gms.maps.model.LatLng(listBean.getMotionList().get(i).getLat(), listBean.getMotionList().get(i).getLng()));
        }
        googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                .addAll(original)
                .width(5)
                .color(ContextCompat.getColor(mContext, R.color.CFC3F1F)));
        if (listBean.getMotionList().size() > 0) {
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(listBean.getMotionList().get(0).getLat(),
                    listBean.getMotionList().get(0).getLng()), 19f));
        }
    }

    /**
     * The Huawei route turns off the my-location layer, its button and the zoom controls. It draws
     * raw points at width 2 and centres on the first point at zoom 15.
     */
    @Override
    public void onMapReady(com.huawei.hms.maps.HuaweiMap hMap) {
        this.hMap = hMap;
        this.hMap.setMyLocationEnabled(false);
        this.hMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.hMap.getUiSettings().setZoomControlsEnabled(false);
        List<com.huawei.hms.maps.model.LatLng> original = new ArrayList<>();
        for (StepHistoryListDto.ListBean.MotionListBean motion : listBean.getMotionList()) {
            original.add(new com.huawei.hms.maps.model.LatLng(motion.getLat(), motion.getLng()));
        }
        this.hMap.addPolyline(new com.huawei.hms.maps.model.PolylineOptions()
                .addAll(original)
                .width(2)
                .color(ContextCompat.getColor(mContext, R.color.CFC3F1F)));
        if (listBean.getMotionList().size() > 0) {
            this.hMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(new com.huawei.hms.maps.model.LatLng(listBean.getMotionList().get(0).getLat(),
                    listBean.getMotionList().get(0).getLng()), 15f));
        }
    }
}
