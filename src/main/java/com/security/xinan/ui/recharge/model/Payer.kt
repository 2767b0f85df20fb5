/*
 * Holds a single immutable payment method name.
 */
package com.security.xinan.ui.recharge.model

data class Payer(
    val payment_method: String
)
