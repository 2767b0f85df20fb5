/*
 * Shows news items in reused rows of item_news, each with a title, an optional picture, a date and
 * a comment count. newView runs once per inflated row and stores a ViewHolder in the view's tag.
 * holderView reads that tag back for every binding, so it depends on newView having run first for
 * the same view.
 */
package com.security.xinan.ui.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.library.adapter.MBaseAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.security.xinan.R;
import com.security.xinan.dto.FindListDto;

import java.util.List;

/**
 * 资讯列表：标题、图片（没有时隐藏）、日期和评论数，显示在 item_news 中。
 */
public class NewsAdapter extends MBaseAdapter<FindListDto> {

    public NewsAdapter(Context context, List<FindListDto> dtoList) {
        super(context, dtoList, R.layout.item_news);
    }

    @Override
    protected void newView(View view, int position) {
        // Binds the row's views once and stores them in the tag, so later bindings skip the id
        // lookups.
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, FindListDto dto, int position) {
        // Holds because newView tagged this view when it was created.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tvTitle.setText(dto.getTitle());
        // Rows are reused, so both branches set the visibility.
        if (CheckUtil.isNull(dto.getPicPath())) {
            holder.iv.setVisibility(View.GONE);
        } else {
            holder.iv.setVisibility(View.VISIBLE);
            GlideUtil.loadPicture(dto.getPicPath(), holder.iv, R.drawable.default_image);
        }
        // The date is formatted by the library's DateUtil from the stored createTime text.
        holder.tvTime.setText(DateUtil.splitStringDateyymmDD(dto.getCreateTime()));
        // The count is followed directly by the localized word, for example 12 with a resource
        // text of "comments" gives "12comments" unless that text starts with a space.
        holder.tvEvaluateNum.setText(dto.getTalkNum() + mContext.getString(R.string.comment));
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_evaluate_num)
        TextView tvEvaluateNum;

        ViewHolder(View view) {
            // Fills the four annotated fields from this row view.
            ButterKnife.bind(this, view);
        }
    }
}
