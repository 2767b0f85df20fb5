package com.security.xinan.ui.recharge.usecase

import com.paypal.checkout.createorder.CurrencyCode
import com.paypal.checkout.createorder.OrderIntent
import com.paypal.checkout.createorder.ShippingPreference
import com.paypal.checkout.createorder.UserAction

/**
 * What the app asks PayPal for; refId ties the PayPal order to the server's order.
 */
data class CreateOrderRequest(
    val orderIntent: OrderIntent,
    val userAction: UserAction,
    val shippingPreference: ShippingPreference,
    val currencyCode: CurrencyCode,
    val items: List<CreatedItem>,
    val refId: String,
    val requestId: String
)
