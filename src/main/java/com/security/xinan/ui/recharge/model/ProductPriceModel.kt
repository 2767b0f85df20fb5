/*
 * Product price entry whose fields Gson reads from and writes to the JSON keys of the same names.
 */
package com.security.xinan.ui.recharge.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ProductPriceModel(
    @SerializedName("createTime")
    var createTime: Date = Date(),
    @SerializedName("currencyType")
    val currencyType: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("languageType")
    val languageType: String,
    @SerializedName("productName")
    val productName: String,
    @SerializedName("productPrice")
    val productPrice: Double
)
