/*
 * Shows ReviewListDto comments in a RecyclerView, one item_comment row per entry, with avatar,
 * name, time, like count and text. Each holder fills its row from the entry at build time. It
 * forwards taps on the like count to a CallBack registered by the caller, passing the row
 * position. The adapter never changes the like state itself; the caller must update the data and
 * rebind.
 */
package com.security.xinan.ui.find.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.library.adapter.recyclerview.BaseViewHolder;
import com.library.adapter.recyclerview.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.TextViewUtil;
import com.library.widget.CircleImageView;
import com.security.xinan.R;
import com.security.xinan.dto.ReviewListDto;

import java.util.List;

public class CommentAdapter extends RecyclerAdapter<ReviewListDto> {

    /**
     * Must be set through setCallBack before any like tap, because the click listener calls it
     * directly.
     */
    CallBack callBack;

    public CommentAdapter(List<ReviewListDto> list) {
        super(list, R.layout.item_comment);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }


    class ViewHolder extends BaseViewHolder<ReviewListDto> {

        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_like)
        TextView tvLike;
        @BindView(R.id.tv_content)
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(ReviewListDto dto, final int position) {
            GlideUtil.loadPicture(dto.getImage(), ivAvatar, R.drawable.default_image);
            tvName.setText(dto.getUname());
            tvTime.setText(dto.getCreateTime());
            // Appending an empty string passes the count as text; if the count is an int, passing
            // it alone would select the setText overload that reads a string resource.
            tvLike.setText(dto.getLikeNum() + "");
            // An isLike of exactly 1 selects found_ic_like_s; any other value, including 0,
            // selects found_ic_like_n.
            if (dto.getIsLike() == 1) {
                TextViewUtil.setDrawable(tvLike, R.mipmap.found_ic_like_s, 0);

            } else {
                TextViewUtil.setDrawable(tvLike, R.mipmap.found_ic_like_n, 0);
            }
            tvContent.setText(dto.getContent());

            // A fresh listener replaces the old one on each bind, so a recycled row reports the
            // position from its latest build rather than from an earlier entry.
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.likeCallBack(position);
                }
            });
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void likeCallBack(int position);
    }
}
