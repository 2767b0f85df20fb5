/*
 * Binds notice records to list rows. The adapter gives each ViewHolder the shared click callback.
 * Each holder's build fills the unread dot, picture, date, title and detail text from one
 * NoticeDto. A tap goes back to the owner through NoticeOnClickCallBack with the row position and
 * the record.
 */
package com.security.xinan.ui.notice.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.library.adapter.recyclerview.BaseViewHolder
import com.library.adapter.recyclerview.RecyclerAdapter
import com.library.utils.GlideUtil
import com.security.xinan.R
import com.security.xinan.dto.NoticeDto
import com.security.xinan.dto.NotifyStatus

class NoticeAdapter constructor(data: MutableList<NoticeDto>?, resource: Int, val callBack: NoticeOnClickCallBack?) :
    RecyclerAdapter<NoticeDto>(data, resource) {

    class ViewHolder(itemView: View, val callBack: NoticeOnClickCallBack?) :
        BaseViewHolder<NoticeDto>(itemView) {

        override fun build(data: NoticeDto?, position: Int) {
            // Only the unread status shows the dot; read or null data hide it with INVISIBLE,
            // which keeps its space in the layout.
            if (data?.notifyStatus == NotifyStatus.unread) {
                // unread
                itemView.findViewById<TextView>(R.id.viewDot).visibility = View.VISIBLE

            } else {
                // read or no data
                itemView.findViewById<TextView>(R.id.viewDot).visibility = View.INVISIBLE
            }
            GlideUtil.loadPicture(data?.notifyPic, itemView.findViewById<ImageView>(R.id.ivPic), R.mipmap.ic_notice)
            // Keeps only the text before the first space, so a createTime of "A B" shows "A". A
            // time with no space shows in full, and a null time leaves the text empty.
            itemView.findViewById<TextView>(R.id.tvDate).text = data?.createTime?.split(" ")?.get(0)
            itemView.findViewById<TextView>(R.id.tvTitle).text = data?.notifyTitle
            itemView.findViewById<TextView>(R.id.tvDetail).text = data?.notifyConnect

            // The listener keeps the position from this bind, and a row bound with null data
            // ignores taps.
            itemView.setOnClickListener {
                data?.let {
                    callBack?.onClick(position, it)
                }
            }

        }
    }


    override fun holder(view: View, viewType: Int): BaseViewHolder<NoticeDto> {
        return ViewHolder(view, callBack)
    }
}
