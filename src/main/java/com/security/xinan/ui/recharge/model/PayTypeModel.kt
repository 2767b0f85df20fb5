/*
 * Pairs a payment type with a mutable selected flag, unselected by default.
 */
package com.security.xinan.ui.recharge.model

class PayTypeModel constructor(
    var type: PayTypeEnum,
    var select: Boolean = false
)
