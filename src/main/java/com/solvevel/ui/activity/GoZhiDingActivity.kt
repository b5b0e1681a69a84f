/*
 * Shows a one-button screen whose click passes every extra this activity received on to
 * ZhiDingActivity, then finishes itself.
 */
package com.solvevel.ui.activity

import android.content.Intent
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_go_zhiding.*

class GoZhiDingActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_go_zhiding
    }

    override fun initView() {
        initTitle("发布")
    }

    override fun initData() {
    }

    override fun initListener() {
        btn_go.setOnClickListener {
            // putExtras(intent) copies the incoming extras into a fresh Intent, so ZhiDingActivity
            // sees the same inputs.
            PageUtils.startActivity(ZhiDingActivity::class.java, Intent().putExtras(intent))
            finish()
        }
    }
}
