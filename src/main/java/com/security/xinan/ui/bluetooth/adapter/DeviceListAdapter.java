/*
 * RecyclerView adapter for the device-model list in SelectDeviceListActivity. It hands the list
 * and the item_device_list layout to the library base class and creates one ViewHolder per row.
 * Each holder draws the model's picture and title.
 */
package com.security.xinan.ui.bluetooth.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.security.xinan.R;
import com.security.xinan.dto.BluetoothDeviceDto;

import java.util.List;

public class DeviceListAdapter extends RecyclerAdapter<BluetoothDeviceDto> {

    CallBack callBack;

    public interface CallBack {
        void likeCallBack(int position);
    }

    public DeviceListAdapter(List<BluetoothDeviceDto> list) {
        super(list, R.layout.item_device_list);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    class ViewHolder extends BaseViewHolder<BluetoothDeviceDto> {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final BluetoothDeviceDto data, final int position) {
            GlideUtil.loadAsBitmap(data.getDevicePic(),ivImg);
            // A null or empty title shows as an empty string rather than leaving the text from the
            // row this view showed before.
            tvName.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());

        }

    }
}
