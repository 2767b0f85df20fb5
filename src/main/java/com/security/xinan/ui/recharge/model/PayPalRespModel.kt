/*
 * Holds a PayPal response's id and the list of links it returned.
 */
package com.security.xinan.ui.recharge.model

data class PayPalRespModel(
    val id: String,
    val links: List<Link>
)
