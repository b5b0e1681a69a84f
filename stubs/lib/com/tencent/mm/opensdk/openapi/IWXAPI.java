// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk.openapi.IWXAPI): there is no WeChat app here,
// so sendReq answers at once with the payment's errCode: -2 (user cancelled) unless a test itself
// called setPaidForTest(true), then 0 (paid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    private static boolean paid;

    public IWXAPI(Context context, String appId) {
    }

    /** For tests only. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public int sendReq(PayReq req) {
        return paid ? 0 : -2;
    }
}
