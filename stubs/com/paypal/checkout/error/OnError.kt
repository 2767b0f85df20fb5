// Stands in for PayPal checkout's error callback and its ErrorInfo.
package com.paypal.checkout.error

fun interface OnError {
    fun onError(errorInfo: ErrorInfo)
}

class ErrorInfo(val error: Exception)
