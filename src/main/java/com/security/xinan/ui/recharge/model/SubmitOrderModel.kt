/*
 * Order submission payload binding device id, product id, price and product name to same-named
 * JSON keys; all fields mutable.
 */
package com.security.xinan.ui.recharge.model

import com.google.gson.annotations.SerializedName

data class SubmitOrderModel(
    @SerializedName("deviceId")
    var deviceId: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("price")
    var price: Double,
    @SerializedName("productName")
    var productName: String
)
