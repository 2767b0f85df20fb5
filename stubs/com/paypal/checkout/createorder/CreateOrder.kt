// Stands in for PayPal checkout's order creation: the app's CreateOrder hands its OrderRequest to
// CreateOrderActions.create. No PayPal server here: no order id comes back.
package com.paypal.checkout.createorder

import com.paypal.checkout.order.OrderRequest

fun interface CreateOrder {
    fun create(createOrderActions: CreateOrderActions)
}

fun interface OnOrderCreated {
    fun onCreated(orderId: String?)
}

class CreateOrderActions internal constructor() {
    /** Without a PayPal server no order is made, so onOrderCreated is not called. */
    fun create(order: OrderRequest, onOrderCreated: OnOrderCreated) {
    }
}

enum class CurrencyCode { USD }

enum class ItemCategory { PHYSICAL_GOODS }

enum class OrderIntent { CAPTURE }

enum class ShippingPreference { GET_FROM_FILE }

enum class UserAction { PAY_NOW }
