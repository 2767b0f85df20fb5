/*
 * Lets the owner of the notice list react when a row is tapped.
 */
package com.security.xinan.ui.notice.adapter

import com.security.xinan.dto.NoticeDto

interface NoticeOnClickCallBack {
    fun onClick(position: Int, data: NoticeDto)
}
