/*
 * Serializable notice record that is passed to the detail screen in a Bundle. notifyStatus
 * defaults to NotifyStatus.unread.
 */
package com.security.xinan.dto

import java.io.Serializable

class NoticeDto(
    var createTime: String?,
    var id: String?,
    var languageType: String?,
    var notifyStatus: Int = NotifyStatus.unread,
    var readTime: String?,
    var userId: Int,
    var notifyPic: String?,
    var notifyConnect: String?,
    var notifyTitle: String?
) : Serializable
