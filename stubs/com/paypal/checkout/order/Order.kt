// Stands in for PayPal checkout's order types: the request the app builds, the capture of an
// approved order and its result. Nothing is captured here: no order is ever approved.
package com.paypal.checkout.order

import com.paypal.checkout.createorder.CurrencyCode
import com.paypal.checkout.createorder.OrderIntent
import com.paypal.checkout.createorder.ShippingPreference
import com.paypal.checkout.createorder.UserAction

class OrderRequest(
    val intent: OrderIntent,
    val userAction: UserAction,
    val shippingPreference: ShippingPreference,
    val currencyCode: CurrencyCode,
    val referenceId: String,
    val items: List<Any>
)

fun interface OnCaptureComplete {
    fun onCaptureComplete(result: CaptureOrderResult)
}

class OrderActions internal constructor() {
    fun capture(onComplete: OnCaptureComplete) {
        onComplete.onCaptureComplete(CaptureOrderResult.Error("no order was approved"))
    }
}

sealed class CaptureOrderResult {
    class Success internal constructor() : CaptureOrderResult()
    class Error(val message: String) : CaptureOrderResult()
}
