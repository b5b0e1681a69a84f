/*
 * Shows the fragment_qi_renzheng layout; initView, initListener and initData are all empty.
 */
package com.solvevel.ui.fragment

import com.solvevel.R
import com.solvevel.ui.base.BaseFragment

// 已企业认证
class QiRenZhengFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_qi_renzheng
    override fun initView() {
    }

    override fun initListener() {

    }

    override fun initData() {
    }

}
