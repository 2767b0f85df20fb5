/*
 * Holds an optional result message, empty by default, that may be null.
 */
package com.security.xinan.ui.recharge.model

class PaySuccessModel (
    var message: String? = "",
)
