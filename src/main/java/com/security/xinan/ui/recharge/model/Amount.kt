/*
 * Pairs a currency with a total, both kept as plain strings.
 */
package com.security.xinan.ui.recharge.model

data class Amount(
    val currency: String,
    val total: String
)
