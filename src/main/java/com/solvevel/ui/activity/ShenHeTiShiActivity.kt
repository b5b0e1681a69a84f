package com.solvevel.ui.activity

import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_shenhe_tishi.*

// 认证资料已提交, 等待审核
class ShenHeTiShiActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_shenhe_tishi

    override fun initView() {
        initTitle("提交成功")
    }

    override fun initData() {
    }

    override fun initListener() {
        btn_shenhe_ok.setOnClickListener { finish() }
    }
}
