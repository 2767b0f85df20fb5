/*
 * Shows the device models the server returns and routes the user onward by model type. init sets
 * the title and calls initData, which asks for location permission and then fetches the list
 * without waiting for the answer. A successful response builds the RecyclerView, and its click
 * listener reads that same list. A "4G" model goes straight to ScanQRCodeActivity as guardian; any
 * other typed model goes to SelectRelatedPersonActivity carrying the whole DTO. The screen closes
 * itself when a SaveDeviceSuccess event arrives.
 */
package com.security.xinan.ui.bluetooth;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.library.activity.BaseActivity;
import com.library.adapter.recyclerview.OnItemListener;
import com.library.http.CallBack;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dto.BluetoothDeviceDto;
import com.security.xinan.dto.EventBusModel.SaveDeviceSuccess;
import com.security.xinan.ui.bluetooth.adapter.DeviceListAdapter;
import com.security.xinan.ui.mine.ScanQRCodeActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择设备列表
 */
public class SelectDeviceListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Returning true opts into the base class's EventBus binding, which the SaveDeviceSuccess
     * handler at the end relies on.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_select_device_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.select_equipment_model);
        initData();
    }

    private void initData() {
        // Only fine location is checked. On API 29 and up both location permissions are requested
        // through EasyPermissions with a rationale; below that only fine location is requested,
        // through ActivityCompat. Both paths use request code 100.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //先判断有没有权限
            if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                EasyPermissions.requestPermissions(this, getString(R.string.deny_tip3),
                        100, perms);
            }
        } else {
            if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            }
        }

        // Null data leaves the list empty with no message; on failure the loading indicator is
        // dismissed and the server's error text is shown.
        Api.MINE_API.getDeviceList().enqueue(new CallBack<List<BluetoothDeviceDto>>() {
            @Override
            public void success(List<BluetoothDeviceDto> data) {
                if (data != null) {
                    initRecyclerView(data);
                }
            }

            @Override
            public void fail(int code, String error) {
                dismissLoading();
                showToast(error);
            }
        });
    }

    private void initRecyclerView(final List<BluetoothDeviceDto> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DeviceListAdapter adapter = new DeviceListAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View view, int position) {
                // Items with a null or empty type ignore the tap. The match is exact and
                // case-sensitive, so "4G" goes to the scan screen with its title and the guardian
                // relation, while "4g" or any other type goes to SelectRelatedPersonActivity,
                // which reads the DTO back from "data".
                if (!TextUtils.isEmpty(list.get(position).getDeviceType())) {
                    if (list.get(position).getDeviceType().equals("4G")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("title", list.get(position).getTitle());
                        bundle.putString("deviceRelated", "监护人");
                        startActivity(bundle, ScanQRCodeActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", list.get(position));
                        startActivity(bundle, SelectRelatedPersonActivity.class);
                    }

                }
            }
        });
    }

    /**
     * Runs on the main thread when SaveDeviceSuccess is posted and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//EventBus通信获取类
    public void onGetStickyEvent(final SaveDeviceSuccess event) {
        finish();
    }
}
