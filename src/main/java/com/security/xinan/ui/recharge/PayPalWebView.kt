/*
 * Hosts a payment page from the app's assets in a WebView and links it to native code both ways.
 * The order id and price come from the launching bundle and are written into the page by a
 * JavaScript call once it finishes loading. The page reports back through the JsObject bridge
 * registered as "android". An approval posts PaySuccessModel on EventBus and closes the screen,
 * while an error only shows a toast.
 */
package com.security.xinan.ui.recharge

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import com.library.activity.BaseActivity
import com.security.xinan.R
import com.security.xinan.ui.recharge.model.PaySuccessModel

import org.greenrobot.eventbus.EventBus

class PayPalWebView : BaseActivity() {
    var mWebView: WebView? = null
    var orderId: Long = 0
    var productPrice = 0.0

    override fun getViewId(): Int {
        return R.layout.activity_paypal_webview
    }

    override fun onGetBundle(bundle: Bundle?) {
        // A missing bundle falls back to zero for both the id and the price.
        orderId = bundle?.getLong("orderId") ?: 0L
        productPrice = bundle?.getDouble("productPrice") ?: 0.0
    }

    override fun init(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = getText(R.string.checkout_counter)
        mWebView = findViewById(R.id.web_view)
        mWebView?.let { view ->
            view.settings.javaScriptEnabled = true
            view.settings.allowFileAccess = true


            view.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            view.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            // Registered before the asset page is loaded, so the page can call onApprove and
            // onError under the name "android".
            view.addJavascriptInterface(JsObject(), "android")
            view.webViewClient = object : WebViewClient() {
                override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(webView, url, favicon)
                    showLoading()

                }

                override fun onPageFinished(webView: WebView?, url: String?) {
                    super.onPageFinished(webView, url)
                    // Runs after every finished page load and calls the page's initData with the
                    // order id, the order id again and the price. For order 42 at 9.99 it runs
                    // initData(42,42,9.99).
                    view.loadUrl("javascript: initData($orderId,$orderId,$productPrice)")
                    dismissLoading()

                }
            }
            view.loadUrl("file:///android_asset/paypal.html")
        }
    }

    inner class JsObject {
        @JavascriptInterface
        fun onApprove() {
            Toast.makeText(this@PayPalWebView, "pay success!", Toast.LENGTH_SHORT).show()
            // RechargeCenterActivity subscribes to this event on the main thread and decides there
            // whether to close itself too.
            EventBus.getDefault().post(PaySuccessModel())
            finish()

        }

        @JavascriptInterface
        fun onError(err: String) {
            Toast.makeText(this@PayPalWebView, err, Toast.LENGTH_LONG).show()
        }
    }
}
