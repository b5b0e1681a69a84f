/*
 * Declares a fragment that only supplies the fragment_ge_renzheng layout and leaves data loading,
 * view setup and listeners empty.
 */
package com.solvevel.ui.fragment

import com.solvevel.R
import com.solvevel.ui.base.BaseFragment

class GeRenZhengFragment:BaseFragment() {
    override val layoutResId: Int get() {
       return R.layout.fragment_ge_renzheng
    }
    override fun initData() {

    }
    override fun initView() {
    }

    override fun initListener() {

    }
}
