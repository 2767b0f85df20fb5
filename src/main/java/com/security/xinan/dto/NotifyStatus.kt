package com.security.xinan.dto

/**
 * Codes stored in NoticeDto.notifyStatus; only these two states are used.
 */
object NotifyStatus {
    //未读
    val unread = 1

    //已读
    val read = 2
}
