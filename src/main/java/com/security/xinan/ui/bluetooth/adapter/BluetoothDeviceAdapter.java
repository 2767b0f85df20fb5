/*
 * ViewPager adapter that gives each BluetoothDeviceDto in the base class's list one page showing
 * its device picture.
 */
package com.security.xinan.ui.bluetooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.library.utils.GlideUtil;
import com.security.xinan.R;
import com.security.xinan.dto.BluetoothDeviceDto;
import com.security.xinan.widget.banner.BaseViewPagerAdapter;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseViewPagerAdapter<BluetoothDeviceDto> {

    public BluetoothDeviceAdapter(List<BluetoothDeviceDto> list) {
        super(list);
    }

    public BluetoothDeviceAdapter(Context context) {
        super(context);
    }

    public BluetoothDeviceAdapter(Context context, List<BluetoothDeviceDto> data) {
        super(context, data);

    }

    /**
     * Inflates without attaching, adds the page to the container itself and returns that same view
     * as the key the pager uses to identify the page; the picture is scaled fit-center.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BluetoothDeviceDto device = mData.get(position);
        View adapterLayout = LayoutInflater.from(mContext).inflate(R.layout.item_bluetooth_device, container, false);
        ImageView ivBluetooth = adapterLayout.findViewById(R.id.iv_bluetooth);
        GlideUtil.loadFitCenter(device.getDevicePic(), ivBluetooth);
        container.addView(adapterLayout);
        return adapterLayout;
    }
}
