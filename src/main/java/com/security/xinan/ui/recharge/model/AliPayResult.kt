package com.security.xinan.ui.recharge.model

/**
 * The map returned by PayTask.payV2: resultStatus ("9000" = paid) and result (the SDK's reply text).
 */
class AliPayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
}
