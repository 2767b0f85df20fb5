/*
 * One page of notices, plus a flag telling the list whether it may request another page.
 */
package com.security.xinan.dto

import java.io.Serializable

class NoticeListDto(
    var list: ArrayList<NoticeDto>,
    var hasNextPage: Boolean = true
) : Serializable
