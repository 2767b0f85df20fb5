/*
 * Transaction with an Amount, a description and two untyped lists.
 */
package com.security.xinan.ui.recharge.model

data class Transaction(
    val amount: Amount,
    val description: String,
    val related_resources: List<Any>,
    val transactions: List<Any>
)
