/*
 * Shows the user's pinned items on two swipeable tabs. Each tab is a WoDeZhiDingZhongFragment
 * created with a status string. initData fills the fragment and title lists, and initView connects
 * the pager adapter and tab strip to them.
 */
package com.solvevel.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.WoDeZhiDingZhongFragment
import kotlinx.android.synthetic.main.activity_wode_zhiding.*

class WoDeZhiDingActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_wode_zhiding
    }

    // fragmentList and titleList are read by the same position, so entries must be added in
    // matching order and in equal numbers.
    val fragmentList = mutableListOf<BaseFragment>()
    val titleList = mutableListOf<String>()
    override fun initData() {
        // Both lists are cleared first, so calling this again does not add duplicate tabs.
        fragmentList.clear()
        // The first tab uses status STICK_CENTRE and the second uses STICK_END, matching the
        // titles added below.
        fragmentList.add(WoDeZhiDingZhongFragment().setStatus("STICK_CENTRE"))
        fragmentList.add(WoDeZhiDingZhongFragment().setStatus("STICK_END"))
        titleList.clear()
        titleList.add("置顶中")
        titleList.add("已完成")
    }

    override fun initView() {
        initTitle("我的置顶")
        viewpager.adapter = TabPageAdapter(supportFragmentManager)
        // The tab strip takes its titles and page count from the adapter that was just set.
        tab.setViewPager(viewpager)
        tab.textSize = 14
    }

    override fun initListener() {

    }

    // The adapter gives back the fragment instances held in fragmentList rather than creating new
    // ones.
    inner class TabPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }

}
