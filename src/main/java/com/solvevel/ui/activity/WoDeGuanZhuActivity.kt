/*
 * Shows four list pages, one per category type string, under a tab strip. initData fills
 * fragmentList and titleList in matching order, and initView attaches TabPageAdapter, which reads
 * both lists by position. Because of this, the lists must be filled before the pager asks for
 * pages.
 */
package com.solvevel.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.WoDeGuanZhuListFragment

import kotlinx.android.synthetic.main.activity_wode_fabu.*

class WoDeGuanZhuActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_wode_fabu

    val fragmentList = mutableListOf<BaseFragment>()

    val titleList = mutableListOf<String>()

    override fun initData() {
        fragmentList.clear()
        // Unlike the release screen, no userId is passed; each page differs only by its type
        // string.
        fragmentList.add(WoDeGuanZhuListFragment().setType("ATTENTION_SUPPLY"))
        fragmentList.add(WoDeGuanZhuListFragment().setType("ATTENTION_BUY"))
        fragmentList.add(WoDeGuanZhuListFragment().setType("ATTENTION_TRUCKS"))
        fragmentList.add(WoDeGuanZhuListFragment().setType("ATTENTION_ENTREPOT"))

        titleList.clear()
        titleList.add("供应")
        titleList.add("求购")
        titleList.add("货车")
        titleList.add("仓库")
    }

    override fun initView() {
        initTitle("我的关注")
        viewpager.adapter = TabPageAdapter(supportFragmentManager)
        tab.setViewPager(viewpager)
        tab.setTextSize(14)
    }

    override fun initListener() {}

    inner class TabPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
        /**
         * getCount follows fragmentList, so positions stay within the four entries of both lists.
         */
        override fun getItem(position: Int): Fragment = fragmentList[position]

        override fun getCount(): Int = fragmentList.size

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }
}
