package com.solvevel.ui.activity

import android.view.View
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserAcInfo
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_shenhe_status.*
import retrofit2.Response

// 认证审核状态; 未通过时可修改认证资料
class ShenHeStatusActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_shenhe_status

    override fun initView() {
        initTitle("认证状态")
    }

    override fun initData() {
        HttpApi.getInstance().httpInterface.searchUserAcInfo(RequestData(null))
                .enqueue(object : BaseCallback<ResponseData<UserAcInfo>>() {
                    override fun onResponse(response: Response<ResponseData<UserAcInfo>>) {
                        val info = response.body()?.data
                        val status = info?.approveStatus ?: YKBBApplication.instance?.userData?.approveStatus
                        txt_shenhe_status.text = when {
                            !info?.approveStatusMsg.isNullOrEmpty() -> info?.approveStatusMsg
                            status == "YES" -> "认证已通过"
                            status == "NOT_FILED" -> "未认证"
                            else -> "审核中"
                        }
                        txt_shenhe_opinion.text = info?.opinion
                        txt_shenhe_opinion.visibility = if (info?.opinion.isNullOrEmpty()) View.GONE else View.VISIBLE
                        btn_shenhe_edit.visibility = if (status == "YES") View.GONE else View.VISIBLE
                    }
                })
    }

    override fun initListener() {
        btn_shenhe_edit.setOnClickListener {
            if (YKBBApplication.instance?.userData?.auTypeEnum == "PERSONAGE") {
                PageUtils.startActivity(GeRenZhengActivity::class.java, null)
            } else {
                PageUtils.startActivity(QiRenZhengActivity::class.java, null)
            }
            finish()
        }
    }
}
