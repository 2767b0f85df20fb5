/*
 * Lets the user choose whether they are the guardian or the wearer of the device model passed in
 * from SelectDeviceListActivity. init first requests Bluetooth or location permissions depending
 * on API level and ROM. It then reads the BluetoothDeviceDto from the intent, shows its selection
 * picture and wires two choices. Guardian goes to ScanQRCodeActivity with the model title; wearer
 * goes to SearchDeviceActivity with the full DTO. Each choice is tagged with a "deviceRelated"
 * string, and the screen finishes on SaveDeviceSuccess.
 */
package com.security.xinan.ui.bluetooth;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.library.activity.BaseActivity;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.security.xinan.R;
import com.security.xinan.dto.BluetoothDeviceDto;
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;
import com.security.xinan.ui.mine.ScanQRCodeActivity;
import com.security.xinan.util.RomUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择我的关系
 */
public class SelectRelatedPersonActivity extends BaseActivity {

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_relation_guardian)
    TextView tvRelationGuardian;
    @BindView(R.id.tv_relation_user)
    TextView tvRelationUser;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_select_related_person;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // From API 31 up, Bluetooth connect and scan are runtime permissions. If either is
        // missing, both are requested together with location, in one request (a second request
        // made while the first is open is answered at once with nothing granted).
        if (Build.VERSION.SDK_INT >= 31) {

            LogUtil.log("蓝牙权限申请6.0");
            if(!EasyPermissions.hasPermissions(mContext, Manifest.permission.BLUETOOTH_CONNECT)||
                    !EasyPermissions.hasPermissions(mContext, Manifest.permission.BLUETOOTH_SCAN)){
                EasyPermissions.requestPermissions(mContext, "请求蓝牙",32770,Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        } else if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtil.log("蓝牙权限申请11.0");
            // On MIUI or Oppo the request is skipped when background location is already granted,
            // even though fine location is missing. Otherwise fine and coarse location are
            // requested, then background location in a separate call, all with code 32770.
            if (RomUtil.isMiui() || RomUtil.isOppo()) {
                LogUtil.log("蓝牙权限申请小米oppo手机");
                if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION )) {
                    EasyPermissions.requestPermissions(mContext, "申请定位权限",32770,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
                    EasyPermissions.requestPermissions(mContext, "申请定位权限",32770,Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                } else {
                EasyPermissions.requestPermissions(mContext, "申请定位权限",32770,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }




        setTitle(R.string.select_related_person);
        // The intent must carry a BluetoothDeviceDto under "data"; if it does not, the cast yields
        // null and getSelectPic below throws NullPointerException.
        final BluetoothDeviceDto data = (BluetoothDeviceDto) getIntent().getSerializableExtra("data");

        GlideUtil.loadAsBitmap(data.getSelectPic(), ivImg);
        // Same bundle keys as the 4G path in SelectDeviceListActivity: a title and the guardian
        // relation, but no DTO.
        tvRelationGuardian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("deviceRelated", "监护人");
                bundle.putSerializable("title", data.getTitle());
                startActivity(bundle, ScanQRCodeActivity.class);
            }
        });

        // The wearer path passes the whole DTO under "data" with the wearer relation, unlike the
        // guardian path, which passes only the title.
        tvRelationUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                bundle.putString("deviceRelated", "穿戴者");
                startActivity(bundle, SearchDeviceActivity.class);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//EventBus通信获取类
    public void onGetStickyEvent(final SaveDeviceSuccess event) {
        finish();
    }
}
