/*
 * Retrofit interface for the payment endpoints: product prices, order submission, payment, the
 * PayPal success report and the services purchased for a device. Submitting an order returns a
 * PayOrderInfo, and paying posts a PayOrderModel to app/pay/payOrder. Each method returns an
 * unexecuted Call whose body is parsed as a JsonResult of the stated type.
 */
package com.security.xinan.api

import com.library.http.JsonResult
import com.security.xinan.ui.recharge.model.PayOrderInfo
import com.security.xinan.ui.recharge.model.PayOrderModel
import com.security.xinan.ui.recharge.model.PayPalRespModel
import com.security.xinan.ui.recharge.model.PayPalSuccessCallback
import com.security.xinan.ui.recharge.model.ProductPriceModel
import com.security.xinan.ui.recharge.model.PurchasedService
import com.security.xinan.ui.recharge.model.SubmitOrderModel
import com.security.xinan.ui.recharge.model.WxPayResp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The three payOrder methods send the same body to the same path and differ only in the type the
 * response data is parsed into: a plain String, a PayPalRespModel or a WxPayResp. Callers pick the
 * one that matches the payment channel.
 */
interface PayApi {

    /**
     * 获取商品信息列表
     */
    @GET("app/pay/getProductPriceList")
    fun getProductPriceList(): Call<JsonResult<List<ProductPriceModel>>>

    /**
     * 提交订单
     */
    @POST("app/pay/submitOrder")
    fun submitOrder(
        @Body request: SubmitOrderModel
    ): Call<JsonResult<PayOrderInfo>>

    /**
     * 下单
     */
    @POST("app/pay/payOrder")
    fun payOrder(
        @Body request: PayOrderModel
    ): Call<JsonResult<String>>

    /**
     * 下单（用于 PayPal 支付）
     */
    @POST("app/pay/payOrder")
    fun payOrderPayPal(
        @Body request: PayOrderModel
    ): Call<JsonResult<PayPalRespModel>>

    /**
     * 下单（用于微信 支付）
     */
    @POST("app/pay/payOrder")
    fun payOrderWx(
        @Body request: PayOrderModel
    ): Call<JsonResult<WxPayResp>>

    /**
     * PayPal 支付回调
     */
    @POST("callback/payPalSuccessCallback")
    fun payPalSuccessCallback(
        @Body request: PayPalSuccessCallback
    ): Call<JsonResult<String>>

    /**
     * 获取购买服务信息
     * @param deviceId 设备Id
     */
    @GET("app/pay/purchasedService")
    fun purchasedService(@Query("deviceId") deviceId: String): Call<JsonResult<PurchasedService>>
}
