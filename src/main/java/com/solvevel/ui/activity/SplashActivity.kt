package com.solvevel.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity

/**
 * 启动页：稍候进入首页（带上推送要切换的 tab）
 */
class SplashActivity : BaseActivity() {

    private val handler = Handler(Looper.getMainLooper())

    private val goMain = Runnable {
        PageUtils.startActivity(MainActivity::class.java, Intent().putExtra("switchTab", intent.getIntExtra("switchTab", 0)))
        finish()
    }

    override fun getLayoutResId() = R.layout.activity_splash

    override fun initView() {
    }

    override fun initData() {
        handler.postDelayed(goMain, 1500)
    }

    override fun initListener() {
    }

    override fun onDestroy() {
        handler.removeCallbacks(goMain)
        super.onDestroy()
    }
}
