/*
 * Holds a purchased service's flow, used flow and lifecycle start and end times, all as strings
 * under same-named JSON keys.
 */
package com.security.xinan.ui.recharge.model

import com.google.gson.annotations.SerializedName

class PurchasedService constructor(
    @SerializedName("flow")
    val flow: String,
    @SerializedName("lifecycleEndTime")
    val lifecycleEndTime: String,
    @SerializedName("lifecycleStartTime")
    val lifecycleStartTime: String,
    @SerializedName("usedFlow")
    val usedFlow: String
)
