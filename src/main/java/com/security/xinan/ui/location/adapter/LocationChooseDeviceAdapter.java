/*
 * Adapter for the device picker. Each DeviceListDto row shows an avatar and the getUname text. A
 * row whose isSelect is true gets main_color text and a visible tv_select marker; every other row
 * gets C222222 text and an invisible marker.
 */
package com.security.xinan.ui.location.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;
import com.security.xinan.R;
import com.security.xinan.dto.DeviceListDto;

import java.util.List;

/**
 * 定位页选择设备弹窗的列表：设备头像和佩戴者名称，当前选中的设备高亮
 */
public class LocationChooseDeviceAdapter extends MBaseAdapter<DeviceListDto> {

    public LocationChooseDeviceAdapter(Context mContext, List<DeviceListDto> mData) {
        super(mContext, mData, R.layout.item_location_choose_device);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, DeviceListDto deviceListDto, int position) {
        // The cast depends on newView having stored a ViewHolder in this row's tag.
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadPicture(deviceListDto.getImage(), holder.ivAvatar, R.drawable.default_image);
        holder.tvName.setText(deviceListDto.getUname());
        // Colour and visibility are set on every bind, for both states, so a row view bound again
        // for another item never keeps an old highlight.
        holder.tvName.setTextColor(ContextCompat.getColor(mContext,
                deviceListDto.isSelect() ? R.color.main_color : R.color.C222222));
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when the selection changes.
        holder.tvSelect.setVisibility(deviceListDto.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }

    class ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvSelect;

        /**
         * These views are looked up by hand, without ButterKnife. A missing id leaves the field
         * null instead of throwing here.
         */
        ViewHolder(View view) {
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvName = view.findViewById(R.id.tv_name);
            tvSelect = view.findViewById(R.id.tv_select);
        }
    }
}
