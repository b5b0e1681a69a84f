/*
 * Shows a two-tab pager of friend lists, one fragment per tab, with the activity title and tab
 * labels chosen by whether an "id" extra is present. initData fills the fragment and title lists,
 * and initView attaches the pager adapter that reads them live.
 */
package com.solvevel.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.HaoYouFenSiListFragment
import com.solvevel.ui.fragment.HaoYouGuanZhuListFragment
import kotlinx.android.synthetic.main.activity_wode_haoyou.*

class WoDeHaoYouActivity : BaseActivity() {
    override fun getLayoutResId()= R.layout.activity_wode_haoyou

    // Pager pages in tab order; page i pairs with titleList[i], so both lists must be filled to
    // the same length before the pager queries the adapter.
    val fragmentList = mutableListOf<BaseFragment>()
    val titleList = mutableListOf<String>()
    override fun initData() {
        fragmentList.clear()
        fragmentList.add(HaoYouGuanZhuListFragment())
        fragmentList.add(HaoYouFenSiListFragment())
        titleList.clear()

        // A missing or empty "id" selects the first title set; any non-empty id selects the
        // second.
        if(intent.getStringExtra("id").isNullOrEmpty()){
            initTitle("我的好友")
            titleList.add("我的关注")
            titleList.add("我的粉丝")
        }else{
            initTitle("TA的好友")
            titleList.add("TA的关注")
            titleList.add("TA的粉丝")
        }
    }
    override fun initView() {
        vp_haoyou.adapter = TabPageAdapter(supportFragmentManager)
        tab_haoyou.setViewPager(vp_haoyou)
        tab_haoyou.textSize = 16
        // Only 0 or 1 moves the pager; for example an index of 2 or -1 is ignored and page 0 stays
        // selected.
        val index = intent.getIntExtra("index", 0)
        if (index in 0..1) {
            vp_haoyou.currentItem = index
        }
    }

    override fun initListener() {

    }

    inner class TabPageAdapter(fm: FragmentManager?): FragmentPagerAdapter(fm){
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
