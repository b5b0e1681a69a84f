/*
 * Shows a post-registration screen with two choices: the main button opens ChooseInterestActivity
 * and finishes this screen, while the text link opens a web page through WebActivity without
 * finishing it.
 */
package com.solvevel.ui.activity

import android.widget.Button
import android.widget.TextView
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.WebActivity
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity

class GoBianJiActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_go_bianji
    }

    override fun initData() {
    }

    override fun initView() {
        initTitle("注册成功")
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_go).setOnClickListener {
            PageUtils.startActivity(ChooseInterestActivity::class.java, null)
            finish()
        }
        findViewById<TextView>(R.id.tv_go_bianji).setOnClickListener {
            WebActivity.go("http://portal.example/index1.html#/mine?reg=1", "完善资料")
        }
    }

}
