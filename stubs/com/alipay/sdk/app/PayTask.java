// Stands in for Alipay's PayTask. Billing is not rebuilt: payV2 answers unpaid (resultStatus 6001,
// cancelled by the user). Only a test may set resultStatus to "9000" (paid), from the tests' code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The status payV2 answers; "6001" (unpaid) unless a test sets "9000". */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        boolean paid = "9000".equals(status);
        result.put("result", paid ? orderInfo : "payment not completed");
        result.put("memo", paid ? "" : "payment not completed");
        return result;
    }
}
