/*
 * Holds one link's href, method and rel, all as strings.
 */
package com.security.xinan.ui.recharge.model

data class Link(
    val href: String,
    val method: String,
    val rel: String
)
