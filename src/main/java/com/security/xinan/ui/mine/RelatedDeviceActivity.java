/*
 * Lists the devices linked to the account and lets the user open, rename or delete each one. The
 * list is reloaded from the server on every resume and after each successful rename or delete.
 * Adapter callbacks give a position that is looked up in mData, the list the adapter was built
 * with.
 */
package com.security.xinan.ui.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.security.xinan.R;
import com.security.xinan.api.Api;
import com.security.xinan.dialog.RenameDialog;
import com.security.xinan.dto.DeviceListDto;
import com.security.xinan.dto.EventBusModel.DisConDeviceSuccess;
import com.security.xinan.ui.mine.adapter.RelatedDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RelatedDeviceActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView mListView;
    /**
     * The same list object is shared with the adapter; it is refilled in place, never replaced, so
     * the adapter keeps seeing current data.
     */
    List<DeviceListDto> mData = new ArrayList<>();
    RelatedDeviceAdapter mAdapter;

    @Override
    protected int getViewId() {
        return R.layout.activity_related_device;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle bundle) {
        setTitle(R.string.Associated_Device);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setHasFixedSize(true);
        mAdapter = new RelatedDeviceAdapter(mData);
        // Each callback reads mData at the moment it runs, so the position must still match the
        // list as it is then.
        mAdapter.setCallBack(new RelatedDeviceAdapter.CallBack() {
            @Override
            public void itemClickCallBack(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("code", mData.get(position).getDeviceCode());
                startActivity(bundle, AddDeviceInfoActivity2.class);
            }

            @Override
            public void renameCallBack(int position) {
                RenameDialog renameDialog = new RenameDialog(mContext, mData.get(position).getDeviceName());
                renameDialog.setCallBack(new RenameDialog.CallBack() {
                    @Override
                    public void confirmCallBack(String name) {
                        // The device code is read when the user confirms, not when the dialog
                        // opens.
                        updateDname(name, mData.get(position).getDeviceCode());
                    }
                });
                renameDialog.show();
            }

            @Override
            public void deleteCallBack(int position) {
                if(mData.get(position).isConBluetooth()){
                    // For a device connected over Bluetooth, a disconnect event is posted before
                    // the server delete is sent.
                    EventBus.getDefault().post(new DisConDeviceSuccess());
                }
                deleteDeviceUse(mData.get(position).getDeviceName(), mData.get(position).getDeviceCode());
            }
        });

        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also picks up changes made in AddDeviceInfoActivity2.
        getLindedDevice();
    }

    private void deleteDeviceUse(String dname, String dcode) {
        showLoading();
        Api.MINE_API.deleteDeviceUse(dname, dcode).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {
                dismissLoading();
                showToast(R.string.successfully_deleted);
                getLindedDevice();
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                showToast(msg);
                // The list is reloaded even on failure, so the screen matches the server's state
                // after a partial or rejected delete.
                getLindedDevice();
            }
        });
    }

    /**
     * 重命名某个设备
     *  @param dname
     * @param dcode
     */
    private void updateDname(String dname, String dcode) {
        showLoading();
        Api.MINE_API.updateDname(dname, dcode).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {
                dismissLoading();
                showToast(R.string.Successfully_modified);
                getLindedDevice();
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoading();
                // A failed rename only shows the server message; the list is not reloaded.
                showToast(msg);
            }
        });
    }

    /**
     * 获取已经关联的设备
     */
    private void getLindedDevice() {
        // Failures are ignored, and the previous list stays on screen.
        Api.MINE_API.getLindedDevice(0).enqueue(new CallBack<List<DeviceListDto>>() {
            @Override
            public void success(List<DeviceListDto> deviceListDtoList) {
                // Clearing and then adding refills the shared list in place; notifyDataSetChanged
                // redraws every row.
                mData.clear();
                mData.addAll(deviceListDtoList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }
}
