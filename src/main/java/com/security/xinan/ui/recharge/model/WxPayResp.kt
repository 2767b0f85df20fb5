/*
 * Holds a payment response read from JSON: the app and partner ids, prepay id, package value,
 * nonce string, timestamp and signature, each a string under its own key.
 */
package com.security.xinan.ui.recharge.model

import com.google.gson.annotations.SerializedName

data class WxPayResp(
    @SerializedName("appId") val appId: String,
    @SerializedName("nonceStr")
    val nonceStr: String,
    @SerializedName("packageValue")
    val packageValue: String,
    @SerializedName("partnerId")
    val partnerId: String,
    @SerializedName("prepayId")
    val prepayId: String,
    @SerializedName("sign")
    val sign: String,
    @SerializedName("timeStamp")
    val timeStamp: String
)
