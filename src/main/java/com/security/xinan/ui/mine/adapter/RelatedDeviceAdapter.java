/*
 * RecyclerView adapter over a list of linked devices, one swipeable row each, showing the device's
 * uname with rename and delete actions. onCreateViewHolder inflates item_related_device, and the
 * ViewHolder binds its views. onBindViewHolder sets the name and wires three click listeners that
 * report the bound position to the CallBack. The list is held by reference, so removals made here
 * change the caller's list as well.
 */
package com.security.xinan.ui.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.security.xinan.R;
import com.security.xinan.dto.DeviceListDto;

import java.util.List;

public class RelatedDeviceAdapter extends RecyclerSwipeAdapter<RelatedDeviceAdapter.ViewHolder> {

    private List<DeviceListDto> data;
    RelatedDeviceAdapter.CallBack callBack;
    /**
     * The caller's list is stored as is. Later changes the caller makes to it show up after a
     * notify call, since getItemCount reads its size live.
     */
    public RelatedDeviceAdapter(List<DeviceListDto> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_device,parent,false);
        return new RelatedDeviceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(data.get(position).getUname());
        holder.tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each action, rename here and delete and item click below, is skipped without
                // error when no CallBack has been set.
                if (callBack != null){
                    callBack.renameCallBack(position);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the removal, so it can still read the device at this
                // position. The item is then dropped from the shared list and every row is
                // redrawn, which also rebinds the remaining rows with their new positions.
                if (callBack != null){
                    callBack.deleteCallBack(position);
                }
                data.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null){
                    callBack.itemClickCallBack(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setCallBack(RelatedDeviceAdapter.CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return position ;
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields from the inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        /**
         * 重命名
         */
        @BindView(R.id.tv_rename)
        TextView tvRename;

        /**
         * 删除
         */
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        /**
         * 设备名称
         */
        @BindView(R.id.tv_name)
        TextView tvName;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface CallBack{
        /**
         * 重命名按钮回调
         * @param position  位置
         */
        void renameCallBack(int position);

        /**
         * 删除按钮的回调
         * @param position  位置
         */
        void deleteCallBack(int position);

        /**
         * 设备item 点击事件的回调
         * @param position  位置
         */
         void itemClickCallBack(int position);
    }
}
