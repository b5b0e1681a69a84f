/*
 * Shows a one-button screen. The click opens GeRenZhengActivity when the logged-in user's
 * auTypeEnum is "PERSONAGE" and QiRenZhengActivity otherwise, then finishes this screen.
 */
package com.solvevel.ui.activity

import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_go_renzheng.*

class GoRenZhengActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_go_renzheng
    }

    override fun initView() {
        initTitle("发布")
    }

    override fun initData() {
    }

    override fun initListener() {
        btn_go.setOnClickListener {
            // A null application instance or null user data makes this comparison false, so those
            // cases take the QiRenZhengActivity branch.
            if(YKBBApplication.instance?.getUserData()?.auTypeEnum == "PERSONAGE") {
                PageUtils.startActivity(GeRenZhengActivity::class.java, null)
            }else{
                PageUtils.startActivity(QiRenZhengActivity::class.java, null)
            }
            finish()
        }
    }
}
