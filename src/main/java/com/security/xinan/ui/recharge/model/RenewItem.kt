/*
 * Mutable renewal option with a selected flag; every field has a default.
 */
package com.security.xinan.ui.recharge.model

class RenewItem constructor(
    var id: Int = 0,
    var currencyType: String = "",
    var amount: Double = 0.0,
    var name: String = "",
    var select: Boolean = false
)
