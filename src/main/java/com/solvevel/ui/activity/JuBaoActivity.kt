/*
 * Shows a screen that only sets its title; the data and listener hooks are left empty.
 */
package com.solvevel.ui.activity

import com.solvevel.R
import com.solvevel.ui.base.BaseActivity

/**
 * Describe: 举报
 */
class JuBaoActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activiy_jubao

    override fun initView() {
        initTitle("微博举报")
    }

    override fun initData() {
    }

    override fun initListener() {
    }

}
