package com.security.xinan.ui.recharge.model

import com.google.gson.annotations.SerializedName

/**
 * Body of app/pay/payOrder; payType is PayTypeEnum.getValue().
 */
data class PayOrderModel(
    @SerializedName("orderId")
    var orderId: Long,
    @SerializedName("payType")
    var payType: Int,
    @SerializedName("productId")
    var productId: Int
)
