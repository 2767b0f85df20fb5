/*
 * Adapter that shows VideoDTO items as rows with a cover, a title and a creation time. newView
 * stores a ViewHolder in the row's tag and holderView reads it back, so holderView relies on
 * newView having run for that row view.
 */
package com.security.xinan.ui.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;
import com.security.xinan.R;
import com.security.xinan.dto.VideoDTO;

import java.util.List;

/**
 * 视频列表：封面、标题和时间，显示在 item_video 中；点击播放由 VideoFragment 处理。
 */
public class VideoAdapter extends MBaseAdapter<VideoDTO> {

    public VideoAdapter(Context context, List<VideoDTO> dtoList) {
        super(context, dtoList, R.layout.item_video);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, VideoDTO dto, int position) {
        // The cast is safe only because newView put a ViewHolder into this tag; a row view without
        // one fails here.
        ViewHolder holder = (ViewHolder) view.getTag();
        GlideUtil.loadPicture(dto.getImgUrl(), holder.ivBg, R.drawable.default_image);
        holder.tvName.setText(dto.getTitle());
        holder.tvTime.setText(dto.getCreateTime());
    }

    class ViewHolder {
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
