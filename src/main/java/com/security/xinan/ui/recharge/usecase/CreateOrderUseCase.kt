package com.security.xinan.ui.recharge.usecase

import com.paypal.checkout.order.OrderRequest

/**
 * Turns the app's CreateOrderRequest into the OrderRequest the PayPal checkout creates.
 */
class CreateOrderUseCase {
    fun execute(request: CreateOrderRequest): OrderRequest = OrderRequest(
        intent = request.orderIntent,
        userAction = request.userAction,
        shippingPreference = request.shippingPreference,
        currencyCode = request.currencyCode,
        referenceId = request.refId,
        items = request.items
    )
}
