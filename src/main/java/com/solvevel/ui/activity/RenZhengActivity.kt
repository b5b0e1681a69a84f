/*
 * Builds a two-tab certification screen in which each tab holds one fragment inside a ViewPager.
 * initData fills a fragment list and a title list in matching order, and the inner TabPageAdapter
 * serves both by position. initView attaches the adapter to the pager and connects the tab strip
 * to it.
 */
package com.solvevel.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.GeRenZhengFragment
import com.solvevel.ui.fragment.QiRenZhengFragment

import kotlinx.android.synthetic.main.activity_renzheng.*

class RenZhengActivity : BaseActivity() {
    // Owned by this activity and read by TabPageAdapter, so its contents decide the page count.
    val fragmentList: MutableList<BaseFragment> = ArrayList()
    //顶部的标题列表
    val titleList: MutableList<String> = ArrayList()

    override fun getLayoutResId(): Int {
        return R.layout.activity_renzheng
    }

    override fun initListener() {
    }

    override fun initData() {
        // Clearing first means a repeated initData leaves exactly two pages rather than adding
        // duplicates.
        fragmentList.clear()
        fragmentList.add(GeRenZhengFragment())
        fragmentList.add(QiRenZhengFragment())


        // Titles must stay index-aligned with fragmentList: position 0 is the personal fragment,
        // position 1 the enterprise fragment.
        titleList.clear()
        titleList.add("个人认证")
        titleList.add("企业认证")


    }

    override fun initView() {
        initTitle("认证中心")

        vp_renzheng.adapter = TabPageAdapter(supportFragmentManager)

        // The tab strip is bound after the adapter is set, so it reads the pages and titles from
        // that adapter.
        tab_renzheng.setViewPager(vp_renzheng)
        tab_renzheng.setTextSize(16)

    }


    inner class TabPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // This indexes titleList with the pager position, so it needs at least as many titles
            // as fragments.
            return titleList[position]
        }

    }
}
