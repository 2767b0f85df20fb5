package com.security.xinan.ui.recharge.usecase

import com.paypal.checkout.createorder.ItemCategory

/**
 * One line of a PayPal order; quantity, amount and tax are decimal strings, as PayPal takes them.
 */
data class CreatedItem(
    val name: String,
    val quantity: String,
    val amount: String,
    val tax: String,
    val category: ItemCategory
)
