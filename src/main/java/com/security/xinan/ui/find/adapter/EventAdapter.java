/*
 * Fills item_event cells with VideoDTO entries, showing a cover image, a title and a creation
 * time. newView creates a holder once per inflated view and stores it as the view's tag.
 * holderView reads that tag back, so it depends on newView having run for the same view. It then
 * sizes the cell from Common.Width and binds the data.
 */
package com.security.xinan.ui.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.library.adapter.MBaseAdapter;
import com.library.utils.Common;
import com.library.utils.GlideUtil;
import com.security.xinan.R;
import com.security.xinan.dto.VideoDTO;

import java.util.List;

public class EventAdapter extends MBaseAdapter<VideoDTO> {
    public EventAdapter(Context context, List<VideoDTO> dtoList) {
        super(context, dtoList, R.layout.item_event);
    }

    @Override
    protected void newView(View view, int position) {
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
    }

    @Override
    protected void holderView(View view, VideoDTO itemDto, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        ViewGroup.LayoutParams layoutParams = holder.llTop.getLayoutParams();
        // The cell is half of Common.Width minus 64; with a width of 1080, (1080 - 64) / 2 = 508.
        // Integer division drops an odd remainder.
        layoutParams.width = (Common.Width - 64) / 2;
        holder.llTop.setLayoutParams(layoutParams);
        // The same variable is reused for each view's own params; the inner frame and the image
        // get equal width and height, making a square of the same 508 in that example.
        layoutParams = holder.ll.getLayoutParams();
        layoutParams.width =(Common.Width - 64) / 2;
        layoutParams.height = (Common.Width - 64) / 2;
        holder.ll.setLayoutParams(layoutParams);

        layoutParams = holder.ivBg.getLayoutParams();
        layoutParams.width = (Common.Width - 64) / 2;
        layoutParams.height = (Common.Width - 64) / 2;
        holder.ivBg.setLayoutParams(layoutParams);

        GlideUtil.loadPicture(itemDto.getImgUrl(),holder.ivBg,R.drawable.default_image);
        holder.tvName.setText(itemDto.getTitle());
        holder.tvTime.setText(itemDto.getCreateTime());
    }

    class ViewHolder {
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            // Binding runs the generated ViewBinding, so a missing id in the cell layout fails
            // here rather than in holderView.
            ButterKnife.bind(this, view);
        }
    }
}
