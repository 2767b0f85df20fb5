/*
 * Enumerates payment types and gives each an integer code.
 */
package com.security.xinan.ui.recharge.model

enum class PayTypeEnum {
    Alipay,
    WeChat,
    PayPal
    ;
    
    val value: Int get() {
        return when(this) {
            Alipay -> 1
            // PayPal reaches the else branch, so its code is 3.
            WeChat -> 2
            else -> 3
        }
    }

}
