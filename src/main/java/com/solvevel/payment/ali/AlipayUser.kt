package com.solvevel.payment.ali

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.solvevel.extensions.PayEvent
import org.greenrobot.eventbus.EventBus

// 支付宝支付: 把服务端签好的订单串 payStr 交给支付宝; 支付成功(9000)时发 PayEvent
class AlipayUser : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payStr = intent.getStringExtra("payStr")
        Thread {
            val result = PayTask(this).payV2(payStr, true)
            runOnUiThread {
                if (result["resultStatus"] == "9000") EventBus.getDefault().post(PayEvent())
                else Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show()
                finish()
            }
        }.start()
    }
}
