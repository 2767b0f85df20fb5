package com.security.xinan.dto

import java.io.Serializable

/**
 * One row of the recharge history; Serializable like the RechargeListDto that holds it.
 */
class RechargeItemDto(
    var deviceName: String?,
    var productName: String?,
    var createTime: String?,
    var productPrice: Double
) : Serializable
