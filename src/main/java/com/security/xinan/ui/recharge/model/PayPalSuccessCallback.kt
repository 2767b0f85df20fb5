/*
 * Carries the approved order id under the JSON key approvedOrderId, defaulting to empty.
 */
package com.security.xinan.ui.recharge.model

import com.google.gson.annotations.SerializedName

class PayPalSuccessCallback (
    @SerializedName("approvedOrderId")
    var approvedOrderId: String="",
)
