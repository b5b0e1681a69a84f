// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no payment service here, so every order
// comes back unpaid (resultStatus 6001, user cancelled) unless a test itself called setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }
}
