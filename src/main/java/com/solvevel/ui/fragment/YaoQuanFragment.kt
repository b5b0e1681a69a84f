/*
 * Hosts a three-page ViewPager of list fragments under a PagerSlidingTabStrip, and the inner
 * adapter supplies the tab titles and each tab's popup choices. initView fills the page and title
 * lists before it attaches the adapter, because getCount and getPageTitle read those lists
 * directly. A popup choice on page 0 or 2 is mapped to a type code and passed to that page's
 * loadData. EventBus events with tab 0 either switch the inner page or re-post a refresh event
 * that carries the current page index.
 */
package com.solvevel.ui.fragment

import android.support.annotation.MainThread
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.extensions.RefreshMainEvent
import com.solvevel.extensions.RefreshYaoQuanEvent
import com.solvevel.extensions.TabEvent
import com.solvevel.ui.activity.HangQingSearchActivity
import com.solvevel.ui.activity.YaoQuanSearchActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.widget.PagerSlidingTabStrip

import kotlinx.android.synthetic.main.fragment_yaoquan.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class YaoQuanFragment : BaseFragment() {

    override val layoutResId: Int = R.layout.fragment_yaoquan
    /**
     * Page fragments in tab order, which getItem hands to the pager. Index 0 must stay
     * YaoQuanListFragment and index 2 must stay HangQingListFragment, or the casts in initListener
     * fail.
     */
    val fragmentList: MutableList<BaseFragment> = ArrayList()
    val titleList: MutableList<String> = ArrayList()

    override fun initView() {

        // Clearing first keeps both lists at three entries if initView runs again on a recreated
        // view.
        fragmentList.clear()
        fragmentList.add(YaoQuanListFragment())
        fragmentList.add(YaoQuanGuanZhuListFragment())
        fragmentList.add(HangQingListFragment())

        titleList.clear()
        titleList.add("热门")
        titleList.add("关注")
        titleList.add("行情")

        vp_yaoquan.offscreenPageLimit = 0
        vp_yaoquan.adapter = TabPageAdapter(childFragmentManager)

        tab_yaoquan.setViewPager(vp_yaoquan)
        tab_yaoquan.setTextSize(16)

        // EventBus throws if the same subscriber registers twice, so this check lets initView run
        // more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun initListener() {

        tab_yaoquan.setOnTabPopupClick(object : PagerSlidingTabStrip.OnTabPopupClick {
            override fun onClick(outerTab: Int, text: String?) {

                // Only pages 0 and 2 have popup choices (see getExpandString). The text is matched
                // against those arrays, so a renamed entry that isn't also updated here makes the
                // click do nothing.
                if (outerTab == 0 && text != null) {
                    when (text) {
                        "大牛谈药" -> {
                            // instantiateItem returns the fragment already added to
                            // childFragmentManager for this position, or adds the one from
                            // getItem, so loadData reaches the page instance the pager shows.
                            val fragment = vp_yaoquan.adapter?.instantiateItem(vp_yaoquan, outerTab) as YaoQuanListFragment
                            fragment.loadData("ABOUT")
                        }
                        "药客新闻" -> {
                            val fragment = vp_yaoquan.adapter?.instantiateItem(vp_yaoquan, outerTab) as YaoQuanListFragment
                            fragment.loadData("NEWS")
                        }
                        "用户博文" -> {
                            val fragment = vp_yaoquan.adapter?.instantiateItem(vp_yaoquan, outerTab) as YaoQuanListFragment
                            fragment.loadData("ATTESTATION")
                        }
                    }

                } else if (outerTab == 2) {

                    when (text) {
                        "全部" -> {
                            val fragment = vp_yaoquan.adapter?.instantiateItem(vp_yaoquan, outerTab) as HangQingListFragment
                            // This choice passes null rather than a type code; the other three
                            // each pass a code.
                            fragment.loadData(null)
                        }
                        "药材行情" -> {
                            val fragment = vp_yaoquan.adapter?.instantiateItem(vp_yaoquan, outerTab) as HangQingListFragment
                            fragment.loadData("DRUG_MARKET")
                        }
                        "产地快讯" -> {
                            val fragment = vp_yaoquan.adapter?.instantiateItem(vp_yaoquan, outerTab) as HangQingListFragment
                            fragment.loadData("PLACE_FLASH")
                        }
                        "药典在线" -> {
                            val fragment = vp_yaoquan.adapter?.instantiateItem(vp_yaoquan, outerTab) as HangQingListFragment
                            fragment.loadData("DRUG_LINE")
                        }
                    }

                }
            }

        })

        // Page 2 opens its own search screen, while pages 0 and 1 share the other one; no extras
        // are passed.
        img_search.setOnClickListener {
            //开启搜索Activity
            if (vp_yaoquan.currentItem == 2) {
                PageUtils.startActivity(HangQingSearchActivity::class.java, null)
            } else {
                PageUtils.startActivity(YaoQuanSearchActivity::class.java, null)
            }
        }

    }

    override fun initData() {

    }

    @Subscribe
    @MainThread
    fun onTabEvent(event: TabEvent) {

        // Only events for outer tab 0 apply here. innerTab selects the page without animation, and
        // the ?. skips the switch when the view is gone.
        if (event.tab == 0)
            vp_yaoquan?.setCurrentItem(event.innerTab, false)

    }

    @Subscribe
    @MainThread
    fun onRefreshMain(event: RefreshMainEvent) {

        // The refresh is re-posted with the current page index, so only the list fragment whose
        // own tab number matches reloads; YaoQuanGuanZhuListFragment checks for 1.
        if (event.tab == 0)
            EventBus.getDefault().post(RefreshYaoQuanEvent(vp_yaoquan.currentItem))
    }

    /**
     * An inner class, so it can read the outer fragmentList and titleList; it also supplies popup
     * choices per page.
     */
    inner class TabPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm), PagerSlidingTabStrip.ExpandTabProvider {

        val expandsRm: Array<String> = arrayOf("用户博文", "药客新闻", "大牛谈药")
        val expandsHq: Array<String> = arrayOf("全部", "药材行情", "产地快讯", "药典在线")

        /**
         * Choices exist for pages 0 and 2 only; page 1 gets null.
         */
        override fun getExpandString(position: Int): Array<String>? {

            if (position == 0)
                return expandsRm
            else if (position == 2)
                return expandsHq

            return null
        }

        override fun getItem(position: Int): Fragment {
            // Returns the prebuilt instance; FragmentPagerAdapter calls this only when it has no
            // stored fragment for the position.
            return fragmentList.get(position)
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList.get(position)
        }
    }

}
