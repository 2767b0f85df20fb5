// Stands in for PayPal's checkout entry point. Billing is not rebuilt: start hands the order to
// createOrder, then the buyer never approves and the checkout answers as cancelled.
package com.paypal.checkout

import android.os.Handler
import android.os.Looper
import com.paypal.checkout.approve.OnApprove
import com.paypal.checkout.cancel.OnCancel
import com.paypal.checkout.createorder.CreateOrder
import com.paypal.checkout.createorder.CreateOrderActions
import com.paypal.checkout.error.OnError

object PayPalCheckout {
    fun start(
        createOrder: CreateOrder,
        onApprove: OnApprove? = null,
        onCancel: OnCancel? = null,
        onError: OnError? = null
    ) {
        Handler(Looper.getMainLooper()).post {
            createOrder.create(CreateOrderActions())
            onCancel?.onCancel()
        }
    }
}
