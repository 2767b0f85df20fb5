/*
 * Shows a checkout screen for an order handed in through the launching Bundle, lets the user pick
 * WeChat, Alipay or PayPal, and starts that provider's payment. A 30-minute countdown runs
 * alongside and, when it ends, turns the pay button into a no-op. Outcomes come back as
 * PaySuccessModel events on EventBus: the Alipay handler and the PayPal capture post them, and
 * onEvent receives them on the main thread. An empty message finishes the screen; any other
 * message is shown as a toast. The subscription lasts from init to onDestroy, so events reach this
 * screen only while it exists.
 */
package com.security.xinan.ui.recharge

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.library.activity.BaseActivity
import com.library.http.CallBack
import com.library.utils.DateUtil
import com.paypal.checkout.PayPalCheckout
import com.paypal.checkout.approve.OnApprove
import com.paypal.checkout.cancel.OnCancel
import com.paypal.checkout.createorder.CreateOrder
import com.paypal.checkout.createorder.CurrencyCode
import com.paypal.checkout.createorder.ItemCategory
import com.paypal.checkout.createorder.OrderIntent
import com.paypal.checkout.createorder.ShippingPreference
import com.paypal.checkout.createorder.UserAction
import com.paypal.checkout.error.OnError
import com.paypal.checkout.order.CaptureOrderResult
import com.security.xinan.R
import com.security.xinan.api.Api
import com.security.xinan.ui.recharge.adapter.PayTypeAdapter
import com.security.xinan.ui.recharge.model.AliPayResult
import com.security.xinan.ui.recharge.model.PayOrderInfo
import com.security.xinan.ui.recharge.model.PayOrderModel
import com.security.xinan.ui.recharge.model.PaySuccessModel
import com.security.xinan.ui.recharge.model.PayTypeEnum
import com.security.xinan.ui.recharge.model.PayTypeModel
import com.security.xinan.ui.recharge.model.WxPayResp
import com.security.xinan.ui.recharge.usecase.CreateOrderRequest
import com.security.xinan.ui.recharge.usecase.CreateOrderUseCase
import com.security.xinan.ui.recharge.usecase.CreatedItem
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_select_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectPayActivity:BaseActivity() {
    /**
     * Tag set as Message.what on the Alipay result before it is sent to MyHandler.
     */
    private val SDK_PAY_FLAG = 1

    private var timer: CountDownTimer? = null
    /**
     * Stays null when the Bundle has no "PayOrderInfo" parcelable; each payment branch is wrapped
     * in let, so with no order no request is made.
     */
    private var payOrderInfo: PayOrderInfo? = null
    /**
     * Set to false only by the countdown's onFinish and never reset, so once the window expires
     * payments stay disabled for this activity.
     */
    private var canPay = true

    /**
     * Appended directly after the price in tvPrice with no separator.
     */
    private var currencyType = ""
    /**
     * Used as the item name in the PayPal item list.
     */
    private var productName = ""
    private var checkPayPalOrderId: String = ""
    /**
     * Created on first access, which happens only in startCheckoutWithSampleOrders.
     */
    private val createOrderUseCase: CreateOrderUseCase by lazy {
        CreateOrderUseCase()
    }

    override fun onGetBundle(bundle: Bundle?) {
        bundle?.getParcelable<PayOrderInfo>("PayOrderInfo")?.let {
            payOrderInfo = it
        }
        // A missing key leaves the field as an empty string rather than null.
        currencyType = bundle?.getString("currencyType", "") ?: ""
        productName = bundle?.getString("productName", "") ?: ""
    }

    override fun getViewId(): Int =R.layout.activity_select_pay

    override fun init(savedInstanceState: Bundle?) {
        // Registration must happen before any payment can post a result; onDestroy undoes it.
        EventBus.getDefault().register(this)
        initTimer()
        rvPayType.layoutManager = LinearLayoutManager(this)
        // WeChat starts selected, so payOrder finds a choice even if the user never taps a row.
        rvPayType.adapter = PayTypeAdapter(
            this, arrayListOf(
                PayTypeModel(PayTypeEnum.WeChat, true),
                PayTypeModel(PayTypeEnum.Alipay),
                PayTypeModel(PayTypeEnum.PayPal)
            )
        )
        rvPayType.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        tv_title.text = getText(R.string.checkout_counter)
        btnPayNow.setOnClickListener {
            payOrder()
        }
        // For example, productPrice 9.9 with currencyType "USD" displays "9.9USD".
        tvPrice.text = "${payOrderInfo?.productPrice}${currencyType}"
    }




    private fun payOrder() {
        // After the timer ends, the tap returns here before any loading indicator is shown.
        if (!canPay) return
        showLoading()
        val adapter = rvPayType.adapter as PayTypeAdapter
        // Takes the first row flagged as selected; if no row is selected the result is null and
        // the when falls through to else.
        val select = adapter.data.firstOrNull { it.select }?.type
        when (select) {
            PayTypeEnum.Alipay -> {
                alPay()
            }
            PayTypeEnum.WeChat -> {
                weChat()
            }
            PayTypeEnum.PayPal -> {
                payPal()
            }
            else -> {}
        }
    }

    private fun weChat() {
        // Sends the order id, the WeChat type value and the product id so the server can return
        // signed payment parameters.
        payOrderInfo?.let { info ->
            Api.PAY_API.payOrderWx(
                PayOrderModel(
                    info.orderId,
                    PayTypeEnum.WeChat.value,
                    info.productId
                )
            ).enqueue(object : CallBack<WxPayResp>() {
                // Copies the server's signed fields unchanged into PayReq, and sendReq hands the
                // payment to the WeChat app; its outcome does not return through this callback.
                override fun success(json: WxPayResp) {
                    dismissLoading()
                    val msgApi= WXAPIFactory.createWXAPI(mContext, json.appId)
                    val req = PayReq()
                    req.appId = json.appId
                    req.partnerId = json.partnerId
                    req.prepayId = json.prepayId
                    req.nonceStr = json.nonceStr
                    req.timeStamp = json.timeStamp
                    req.packageValue = json.packageValue
                    req.sign = json.sign
                    msgApi.sendReq(req)
                }

                override fun fail(status: Int, errorMsg: String) {
                    dismissLoading()
                    showToast(errorMsg)
                }

            })
        }
    }

    private fun payPal() {
        payOrderInfo?.let {
            val items = arrayListOf(
                CreatedItem(
                    productName,"1" ,it.productPrice.toString(),
                    "0.0",ItemCategory.PHYSICAL_GOODS
                )
            )
            // Passes only the order id and price on to PayPalWebView, and the payment continues in
            // that screen. Loading is dismissed first because this activity no longer drives the
            // flow.
            val values=Bundle()
            values.putLong("orderId",it.orderId)
            values.putDouble("productPrice",it.productPrice)
            dismissLoading()
            startActivity(values, PayPalWebView::class.java)
        }
    }

    private fun alPay() {
        payOrderInfo?.let { info ->
            Api.PAY_API.payOrder(
                PayOrderModel(
                    info.orderId,
                    PayTypeEnum.Alipay.value,
                    info.productId
                )
            ).enqueue(object : CallBack<String>() {
                override fun success(orderInfo: String) {
                    // Handler() with no argument binds to the Looper of the thread creating it, so
                    // handleMessage runs on the thread that runs this callback.
                    val alipayHandler = MyHandler()
                    // The Alipay SDK call blocks, so it runs off the main thread
                    val alipayRunnable = Runnable {
                        val task = PayTask(this@SelectPayActivity)
                        // payV2 blocks until Alipay returns and yields a key/value map, which
                        // MyHandler wraps in AliPayResult.
                        val result: MutableMap<String, String> = task.payV2(orderInfo, true)
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        alipayHandler.sendMessage(msg)
                    }
                    Thread(alipayRunnable).start()
                    // Loading is dismissed as soon as the thread starts, not when the payment
                    // finishes.
                    dismissLoading()
                }

                override fun fail(status: Int, errorMsg: String) {
                    dismissLoading()
                    showToast(errorMsg)
                }

            })
        }
    }

    /**
     * Each access returns the PayPalCheckout singleton object.
     */
    private val checkoutSdk: PayPalCheckout
        get() = PayPalCheckout

    private fun startCheckoutWithSampleOrders(items: List<CreatedItem>) {
        try {
            // The order is a CAPTURE order in USD, with the order id used as both refId and
            // requestId; a null payOrderInfo turns both into the string "null".
            val createOrderRequest: CreateOrderRequest = CreateOrderRequest(
                orderIntent = OrderIntent.CAPTURE,
                userAction = UserAction.PAY_NOW,
                shippingPreference = ShippingPreference.GET_FROM_FILE,
                currencyCode = CurrencyCode.USD,
                items = items, refId = payOrderInfo?.orderId.toString(),
                requestId = payOrderInfo?.orderId.toString()
            )
            val request = createOrderUseCase.execute(
                request = createOrderRequest
            )
            checkoutSdk.start(
                createOrder = CreateOrder { createOrderActions ->
                    createOrderActions.create(request) {}
                },
                onApprove = OnApprove { approval ->
                    approval.orderActions.capture { captureOrderResult ->
                        when (captureOrderResult) {
                            is CaptureOrderResult.Success -> {
                                // A successful capture posts a message-less PaySuccessModel, which
                                // onEvent treats as success and answers by finishing the screen.
                                dismissLoading()
                                Toast.makeText(this@SelectPayActivity, "pay success!", Toast.LENGTH_SHORT).show()
                                EventBus.getDefault().post(PaySuccessModel())
                            }
                            is CaptureOrderResult.Error -> {}
                        }
                    }
                },
                onCancel = OnCancel {
                    Log.d("", "")
                },
                onError = OnError { errorInfo ->
                    errorInfo.error
                }
            )
        } catch (e: Exception) {
            Log.d("", e.toString())
        }
    }

    private fun initTimer() {
        // 30-minute payment window, ticking once per second
        timer = object : CountDownTimer(1800000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds are formatted by DateUtil.parseToMS and shown after
                // the timeout label, once per tick.
                val str = DateUtil.parseToMS(millisUntilFinished)
                tvTime.text = "${getString(R.string.pay_time_out)}$str"
            }

            override fun onFinish() {
                // From here on payOrder returns immediately.
                canPay = false
            }

        }
        timer?.start()
    }

    /**
     * Declared as a nested class, not an inner class, so it holds no reference to the activity and
     * reports back only through EventBus.
     */
    private class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Unchecked cast; the map is the one produced by payV2.
            val payResult = AliPayResult(msg.obj as MutableMap<String, String>)
            // "9000" is treated as a successful payment
            if (payResult.resultStatus == "9000") {
                EventBus.getDefault().post(PaySuccessModel())
            } else {
                // Carries Alipay's result text so onEvent shows it as a toast instead of
                // finishing; if that text is null or empty, onEvent finishes the screen just as it
                // does for success.
                EventBus.getDefault().post(PaySuccessModel(payResult.result))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick calls from writing to tvTime after the views are gone.
        clearTimer()
        EventBus.getDefault().unregister(this)
    }

    private fun clearTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: PaySuccessModel) {
        // A null or empty message is the success signal used by both the Alipay and PayPal paths.
        if (data.message.isNullOrEmpty()) {
            finish()
        } else {
            Toast.makeText(this, data.message, Toast.LENGTH_SHORT).show()
        }
    }

}
