/*
 * Shows a two-tab pager with a friends fragment and a group fragment. initView builds both lists,
 * attaches the adapter and sets up the tab strip. initData marks this activity's intent with a
 * flag, and the "type" extra decides whether the right title button shows.
 */
package com.solvevel.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.HaoYouGuanZhuListFragment
import kotlinx.android.synthetic.main.activity_wodequn.*

class WoDeQunActivity : BaseActivity() {
    override fun getLayoutResId()= R.layout.activity_wodequn
    val fragmentList = mutableListOf<BaseFragment>()
    val titleList = mutableListOf<String>()

    override fun initData() {
        // Writes into this activity's own intent, so any code that reads the intent later, such as
        // its fragments, sees the flag.
        intent.putExtra("isLiaotian",true)
    }
    override fun initView() {
        initTitle("我的")
        // The right title button opens TianJiaHaoYouActivity with no extras.
        setRightTitle(R.mipmap.icon_title_wode, View.OnClickListener {
            PageUtils.startActivity(TianJiaHaoYouActivity::class.java,null)
        })

        // The lists are filled before the adapter is created, because the adapter reads them on
        // each call.
        fragmentList.clear()
        fragmentList.add(HaoYouGuanZhuListFragment())
        fragmentList.add(WoDeQunFragment())
        titleList.clear()
        titleList.add("好友")
        titleList.add("群组")

        vp_wodequn.offscreenPageLimit=0
        vp_wodequn.adapter= TabPageAdapter(supportFragmentManager)
        tab_wodequn.setViewPager(vp_wodequn)
        tab_wodequn.textSize = 16
        val type=intent.getIntExtra("type",0)
        // Only type 0 (the default when the extra is absent) shows the right title button; any
        // other value hides it.
        img_title_right.visibility=if(type==0) View.VISIBLE else View.GONE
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
