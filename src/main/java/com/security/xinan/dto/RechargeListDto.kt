/*
 * One page of recharge items, plus a flag telling whether another page exists.
 */
package com.security.xinan.dto

import java.io.Serializable

class RechargeListDto(
    var list: ArrayList<RechargeItemDto>,
    var hasNextPage: Boolean = true
) : Serializable
