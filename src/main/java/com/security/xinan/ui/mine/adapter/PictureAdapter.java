/*
 * Adapter that shows one row per picture. Each row's image comes from a drawable resource or from
 * a URL, and the row can carry a delete badge. A trailing entry named 更多 can act as an add tile.
 * newView tags each row view with a ViewHolder, and holderView reads that tag back to fill the
 * row. Delete taps are reported by position through the CallBack given to setCallBack.
 */
package com.security.xinan.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;
import com.security.xinan.R;
import com.security.xinan.dto.PictureViewDto;

import java.util.List;

public class PictureAdapter extends MBaseAdapter<PictureViewDto> {
    private CallBack callBack;
    /**
     * Set by the constructor. When false, no row shows the delete icon. When true, every row
     * except the 更多 entry shows it.
     */
    boolean showDelete = true ;

    public PictureAdapter(Context context, List<PictureViewDto> list, boolean showdelete) {
        super(context, list, R.layout.item_picture_adapter);
        this.showDelete = showdelete;
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, PictureViewDto data, final int position) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // The listener is replaced on every bind, so a recycled view reports its current position.
        // setCallBack must have been called before the first delete tap.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.callBack(position);
            }
        });
        // Only the last row can become the add tile, and only if its name is 更多. All other rows
        // reset to icon-visible, which clears state left on recycled views. Example: three items
        // ending in 更多 show ivIcon at positions 0 and 1 and ivAdd at position 2.
        if (position == mData.size() -1){
            if (data.getName().equals("更多")){
                holder.ivIcon.setVisibility(View.GONE);
                holder.ivAdd.setVisibility(View.VISIBLE);
            }else {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivAdd.setVisibility(View.GONE);
            }
        }else {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.GONE);
        }
        //控制删除图片
        if (showDelete) {
            if (!data.getName().equals("更多")) {
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.ivDelete.setVisibility(View.GONE);
            }
        }else {
            holder.ivDelete.setVisibility(View.GONE);
        }

        // On the last row a resource image goes to ivAdd, elsewhere to ivIcon. URL images always
        // go to ivIcon through GlideUtil, the last row included.
        if (data.isRes()){
            if (position == mData.size() -1){
                holder.ivAdd.setImageResource(data.getResid());
            }else {
                holder.ivIcon.setImageResource(data.getResid());
            }

        }else {
            GlideUtil.loadPicture(data.getUrl(), holder.ivIcon);
        }

    }

    class ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }

    public interface CallBack{
        void callBack(int position);
    }
}
