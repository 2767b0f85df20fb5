/*
 * RecyclerView adapter that shows one row per BluetoothDevice in the list it was given, keeping
 * that list by reference so the owner's changes show after a notify call. Each row displays the
 * device name. A tap on the row's guardian view is passed to the registered OnItemClickListener
 * with the row position.
 */
package com.security.xinan.ui.bluetooth.adapter;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.security.xinan.R;

import java.util.List;

public class SearchDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<BluetoothDevice> mBluetoothDeviceList;
  private OnItemClickListener mItemClickListener;

  public SearchDeviceListAdapter(List<BluetoothDevice> list) {
    this.mBluetoothDeviceList = list;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_device_list, parent, false);
    return new DeviceListViewHolder(inflate);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final DeviceListViewHolder deviceListViewHolder = (DeviceListViewHolder) holder;
    BluetoothDevice device = mBluetoothDeviceList.get(position);
    // On API 31 and up, getName needs the BLUETOOTH_CONNECT permission; a null name shows as empty
    // text.
    deviceListViewHolder.tvName.setText(device.getName());
    // The click listener is attached only if one was set before this row was bound, and it reports
    // the position captured at bind time.
    if (mItemClickListener != null) {
      deviceListViewHolder.tvRelationGuardian.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mItemClickListener.onItemClick(deviceListViewHolder.tvRelationGuardian, position);
        }
      });
    }
  }


  @Override
  public int getItemCount() {
    // The list passed to the constructor must not be null, or this throws.
    return mBluetoothDeviceList.size();
  }


  private class DeviceListViewHolder extends RecyclerView.ViewHolder {

    TextView tvName;
    TextView tvRelationGuardian;

    DeviceListViewHolder(@NonNull View itemView) {
      super(itemView);
      tvName = itemView.findViewById(R.id.tv_name);
      tvRelationGuardian = itemView.findViewById(R.id.tv_relation_guardian);
    }
  }


  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.mItemClickListener = itemClickListener;
  }


  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

}
