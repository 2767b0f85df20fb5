// Stands in for PayPal checkout's cancel callback, which the stand-in checkout always answers.
package com.paypal.checkout.cancel

fun interface OnCancel {
    fun onCancel()
}
