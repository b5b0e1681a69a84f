package com.solvevel.ui.activity

import com.solvevel.R
import com.solvevel.ui.base.BaseActivity

class TouShuActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_toushu
    }

    override fun initData() {
    }

    override fun initView() {
        initTitle("投诉建议")
    }

    override fun initListener() {
    }


}
