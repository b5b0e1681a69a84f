/*
 * Feeds a pager from two parallel lists, so position n shows fragmentList[n] with the tab title
 * titleList[n]. The page count comes only from fragmentList, so titleList needs at least as many
 * entries or getPageTitle throws an index error.
 */
package com.solvevel.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.solvevel.ui.base.BaseFragment

class TabPageAdapter : FragmentPagerAdapter{

    val fragmentList: List<BaseFragment>
    val titleList: List<String>

    constructor(fm: FragmentManager?, fragmentList: List<BaseFragment>, titleList: List<String>) : super(fm) {
        this.fragmentList = fragmentList
        this.titleList = titleList
    }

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
