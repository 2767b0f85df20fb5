/*
 * Shows MallListDto items as item_mall rows through MBaseAdapter. newView builds a ViewHolder and
 * stores it as the row's tag. holderView reads that tag back to size the row's frame and fill in
 * the picture, title and price. holderView therefore depends on newView having already run on the
 * same view.
 */
package com.security.xinan.ui.mall.adapter;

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
import com.security.xinan.dto.MallListDto;

import java.util.List;

public class MallAdapter extends MBaseAdapter<MallListDto> {


    public MallAdapter(Context context, List<MallListDto> dtoList) {
        super(context, dtoList, R.layout.item_mall);
    }

    @Override
    protected void newView(View view, int position) {
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
    }

    @Override
    protected void holderView(View view, MallListDto mallListDto, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        ViewGroup.LayoutParams params = holder.llBg.getLayoutParams();
        // The frame is a square whose side is half of Common.Width less 250; a Width of 1080 gives
        // sides of 415.
        params.width = (Common.Width - 250) / 2;
        params.height = (Common.Width - 250) / 2;
        holder.llBg.setLayoutParams(params);
        // While the picture loads, or if loading fails, default_image is shown.
        GlideUtil.loadPicture(mallListDto.getImage(),holder.ivBg,R.drawable.default_image);
        holder.tvName.setText(mallListDto.getTitle());
        // The price is shown after a yuan sign exactly as the DTO returns it, with no formatting.
        holder.tvPrice.setText("￥"+mallListDto.getPrice());
    }

    class ViewHolder{

        @BindView(R.id.ll_bg)
        LinearLayout llBg;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view){
            // Fills the four @BindView fields from the row view; they stay null if this is not
            // called.
            ButterKnife.bind(this,view);
        }

    }
}
