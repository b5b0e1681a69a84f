/*
 * Static about screen that only sets its title, with no data loading and no listeners.
 */
package com.solvevel.ui.activity

import com.solvevel.R
import com.solvevel.ui.base.BaseActivity

class GuanYuActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_guanyu
    }

    override fun initView() {
        initTitle("关于我们")
    }

    override fun initData() {
    }

    override fun initListener() {
    }
}
