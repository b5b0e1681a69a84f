package com.solvevel.ui.activity

import android.os.Handler
import android.os.Message
import android.view.View
import com.kotlinthree.andex.component.toast
import com.wrei.utils.StringUtils
import com.solvevel.R
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SendSmsData
import com.solvevel.data.UserData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_forgot_password.*
import retrofit2.Call
import retrofit2.Response

// 找回密码: 手机号 + 短信验证码 + 新密码
class ForgotPasswordActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_forgot_password

    override fun initView() {
        initTitle("找回密码")
    }

    override fun initData() {
    }

    override fun initListener() {
        txt_getcode.setOnClickListener { getValidCode() }
        btn_submit.setOnClickListener(View.OnClickListener {
            if (StringUtils.validateEmpty(edit_phone)) {
                toast("请输入手机号")
                return@OnClickListener
            }
            if (StringUtils.validatePhone(edit_phone)) {
                toast("请输入正确的手机号")
                return@OnClickListener
            }
            if (StringUtils.validateEmpty(edit_valid_code)) {
                toast("请输入验证码")
                return@OnClickListener
            }
            if (StringUtils.validateEmpty(edit_password) || StringUtils.validateEmpty(edit_password2)) {
                toast("请输入密码")
                return@OnClickListener
            }
            if (edit_password.text.length !in 6..18 || edit_password2.text.length !in 6..18) {
                toast("请输入6-18位密码")
                return@OnClickListener
            }
            if (StringUtils.validateSamePassword(edit_password, edit_password2)) {
                toast("两次密码不一致")
                return@OnClickListener
            }
            val data = UserData()
            data.phone = edit_phone.text.toString()
            data.code = edit_valid_code.text.toString()
            data.password = edit_password.text.toString()
            data.rePass = edit_password2.text.toString()
            findPassword(data)
        })
    }

    private fun getValidCode() {
        if (StringUtils.validateEmpty(edit_phone)) return
        if (StringUtils.validatePhone(edit_phone)) return
        txt_getcode.isEnabled = false
        val sendSmsData = SendSmsData()
        sendSmsData.phone = edit_phone.text.toString()
        sendSmsData.smsType = "FIND_PASSWORD"
        HttpApi.getInstance().httpInterface.buildAndSendSms(RequestData(sendSmsData)).enqueue(object : BaseCallback<ResponseData<SendSmsData>>() {
            override fun onResponse(response: Response<ResponseData<SendSmsData>>) {
                mHandler.sendEmptyMessage(60)
            }

            override fun onFailure(call: Call<ResponseData<SendSmsData>>, t: Throwable) {
                super.onFailure(call, t)
                txt_getcode.isEnabled = true
            }
        })
    }

    private fun findPassword(data: UserData) {
        showLoadingDialog("提交中")
        HttpApi.getInstance().httpInterface.findPassword(RequestData(data)).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                dismissLoadingDialog()
                toast("密码已重置,请重新登录")
                finish()
            }

            override fun onFailure(call: Call<ResponseData<Boolean>>, t: Throwable) {
                super.onFailure(call, t)
                dismissLoadingDialog()
            }
        })
    }

    // 验证码按钮每秒倒数一次
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what > 0) {
                txt_getcode.text = msg.what.toString() + "s"
                sendEmptyMessageDelayed(msg.what - 1, 1000)
            } else {
                txt_getcode.isEnabled = true
                txt_getcode.text = "获取验证码"
            }
        }
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
