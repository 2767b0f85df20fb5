// Stands in for PayPal checkout's approval callback; the stand-in checkout never approves.
package com.paypal.checkout.approve

import com.paypal.checkout.order.OrderActions

fun interface OnApprove {
    fun onApprove(approval: Approval)
}

class Approval internal constructor(val orderActions: OrderActions)
