package com.solvevel.payment.wx

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.google.gson.Gson
import com.melritor.tioappshell.DataBean.WxPayInfoBean
import com.solvevel.extensions.PayEvent
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.greenrobot.eventbus.EventBus

// 微信支付: payStr 为服务端返回的 WxPayInfoBean(JSON); 支付成功(errCode 0)时发 PayEvent
class WxpayUser : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = Gson().fromJson(intent.getStringExtra("payStr"), WxPayInfoBean::class.java) ?: WxPayInfoBean()
        val req = PayReq()
        req.appId = info.appid ?: info.appId
        req.partnerId = info.partnerid ?: info.partnerId
        req.prepayId = info.prepayid ?: info.prepayId
        req.packageValue = info.package2 ?: info.packageValue
        req.nonceStr = info.noncestr ?: info.nonceStr
        req.timeStamp = info.timestamp ?: info.timeStamp
        req.sign = info.sign
        if (IWXAPI(this, req.appId).sendReq(req) == 0) EventBus.getDefault().post(PayEvent())
        else Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show()
        finish()
    }
}
