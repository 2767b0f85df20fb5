/*
 * Shows one notice that NoticeActivity passes in the Bundle under "data". init fills the date,
 * title and content views from that passed object. It also requests the notice by id from the
 * server but only logs the reply or the error, so the screen always shows the passed-in copy.
 */
package com.security.xinan.ui.notice

import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.library.activity.BaseActivity
import com.library.http.CallBack
import com.security.xinan.R
import com.security.xinan.api.Api
import com.security.xinan.dto.NoticeDto

class NoticeContentActivity : BaseActivity() {
    var noticeData: NoticeDto? = null
    override fun onGetBundle(bundle: Bundle?) {
        // The nullable cast gives null when the bundle or the extra is missing. The views are then
        // left unset.
        noticeData = bundle?.getSerializable("data") as NoticeDto?
    }

    override fun getViewId() = R.layout.activity_notice_content
    override fun init(savedInstanceState: Bundle?) {
        setTitle("通知内容")
        // The id is null when no notice was passed in.
        Api.MINE_API.getNoticeContent(noticeData?.id).enqueue(object : CallBack<NoticeDto>() {
            override fun fail(status: Int, errorMsg: String) {
                Log.d("getNoticeContent", errorMsg)
            }

            override fun success(response: NoticeDto?) {
                Log.d("getNoticeContent", response.toString())
            }

        })
        if (noticeData != null) {
            findViewById<TextView>(R.id.tvNoticeDate).text = noticeData?.createTime
            findViewById<TextView>(R.id.tvNoticeTitle).text = noticeData?.notifyTitle
            findViewById<TextView>(R.id.tvNoticeContent).text = noticeData?.notifyConnect
        }
    }
}
