package com.security.xinan.ui.sport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.security.xinan.R;
import com.security.xinan.dto.StepHistoryListDto;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 运动轨迹列表: a header row per group (the day of its first track, with the arrow that opens or
 * closes the list panel), then one row per track of that group. A tap on a track reports its
 * group and its index in the group.
 */
public class TrajectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private final List<StepHistoryListDto> mData;
    private CallBack mCallBack;
    /**
     * Whether the list panel is open at its full height; the headers' arrows show it.
     */
    public boolean isFull;

    public interface CallBack {
        void closeCallBack();

        void openCallBack();

        void itemCallBack(int groupPosition, int child);
    }

    public TrajectoryAdapter(List<StepHistoryListDto> data) {
        mData = data;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * {group, child} of a row; child is -1 for a group header.
     */
    private int[] positionOf(int position) {
        for (int group = 0; group < mData.size(); group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            position--;
            int size = childCount(group);
            if (position < size) {
                return new int[]{group, position};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    private int childCount(int group) {
        List<StepHistoryListDto.ListBean> list = mData.get(group).getList();
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        int count = mData.size();
        for (int group = 0; group < mData.size(); group++) {
            count += childCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return positionOf(position)[1] == -1 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP) {
            return new GroupHolder(inflater.inflate(R.layout.item_trajectory_group, parent, false));
        }
        return new ChildHolder(inflater.inflate(R.layout.item_trajectory_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = positionOf(position);
        final int group = at[0];
        final int child = at[1];
        if (holder instanceof GroupHolder) {
            GroupHolder groupHolder = (GroupHolder) holder;
            String startTime = childCount(group) > 0 ? mData.get(group).getList().get(0).getStartTime() : null;
            // startTime is "yyyy-MM-dd HH:mm"; the header shows the day.
            groupHolder.tvDate.setText(startTime == null ? "" : startTime.split(" ")[0]);
            groupHolder.ivOpenClose.setImageResource(isFull ? R.mipmap.movement_ic_arrow_down : R.mipmap.movement_ic_arrow_on);
            groupHolder.itemView.setOnClickListener(v -> {
                isFull = !isFull;
                notifyDataSetChanged();
                if (mCallBack != null) {
                    if (isFull) {
                        mCallBack.openCallBack();
                    } else {
                        mCallBack.closeCallBack();
                    }
                }
            });
        } else {
            ChildHolder childHolder = (ChildHolder) holder;
            StepHistoryListDto.ListBean bean = mData.get(group).getList().get(child);
            childHolder.tvStartTime.setText(bean.getStartTime());
            // distance is in metres, shown in km.
            childHolder.tvDistance.setText(format(bean.getDistance(), 1000) + "km");
            // time is in seconds, shown in whole minutes.
            childHolder.tvTime.setText(bean.getTime() / 60 + childHolder.itemView.getContext().getString(R.string.minute));
            childHolder.tvSpeed.setText(format(bean.getSpeed(), 1) + "km/h");
            childHolder.itemView.setOnClickListener(v -> {
                if (mCallBack != null) {
                    mCallBack.itemCallBack(group, child);
                }
            });
        }
    }

    /**
     * Numeric text divided by divisor, with two decimals; text that is no number shows as is.
     */
    private static String format(String number, float divisor) {
        try {
            return new DecimalFormat("0.00").format(Float.parseFloat(number) / divisor);
        } catch (NumberFormatException | NullPointerException e) {
            return number == null ? "" : number;
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        ImageView ivOpenClose;

        GroupHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivOpenClose = itemView.findViewById(R.id.iv_open_close);
        }
    }

    static class ChildHolder extends RecyclerView.ViewHolder {
        TextView tvStartTime;
        TextView tvDistance;
        TextView tvTime;
        TextView tvSpeed;

        ChildHolder(View itemView) {
            super(itemView);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSpeed = itemView.findViewById(R.id.tv_speed);
        }
    }
}
