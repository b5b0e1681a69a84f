/*
 * Hosts a three-page tab screen, with each page a list fragment, and reloads a page's list with a
 * filter when a label is picked from its tab's popup. initView fills fragmentList and titleList in
 * the same index order, and the TabPageAdapter, the popup menus and the casts in initListener all
 * assume that order. The pager must have its adapter before the tab strip is bound to it. EventBus
 * events can switch the visible page or ask the current page to refresh.
 */
package com.solvevel.ui.fragment

import android.support.annotation.MainThread
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.solvevel.R
import com.solvevel.extensions.FaBuGongJuEvent
import com.solvevel.extensions.RefreshGongJuEvent
import com.solvevel.extensions.RefreshMainEvent
import com.solvevel.extensions.TabEvent
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.widget.PagerSlidingTabStrip
import kotlinx.android.synthetic.main.fragment_gongju.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GongJuFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_gongju
    /**
     * Filled in initView, where index i is both the pager position and the titleList entry for
     * that page.
     */
    val fragmentList: MutableList<BaseFragment> = ArrayList()

    val titleList: MutableList<String> = ArrayList()

    override fun initView() {

        // Clearing first keeps the list at exactly three entries if initView runs again.
        fragmentList.clear()
        fragmentList.add(YaoPuListFragment())
        fragmentList.add(GongQiuListFragment())
        fragmentList.add(ChuYunListFragment())

        titleList.clear()
        titleList.add("药铺")
        titleList.add("供求")
        titleList.add("储运")

        vp_gongju.adapter = TabPageAdapter(childFragmentManager)
        tab_gongju.setViewPager(vp_gongju)
        tab_gongju.setTextSize(16)

        // EventBus throws when an already registered subscriber registers again, so the check
        // avoids that.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onFaBuGongJuEvent(event: FaBuGongJuEvent) {
        // Jumps to page 1, the second fragment added in initView, with a smooth scroll.
        vp_gongju?.setCurrentItem(1, true)
    }

    @Subscribe
    @MainThread
    fun onRefreshMain(event: RefreshMainEvent) {
        // Tab 1 is handled as this screen's outer tab. The refresh is passed on with the inner
        // page index, for example 2 when the third page is showing.
        if (event.tab == 1) {
            EventBus.getDefault().post(
                    RefreshGongJuEvent(vp_gongju.currentItem)
            )
        }
    }

    override fun initListener() {
        tab_gongju.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Hides the soft keyboard whenever the user moves to another page.
                closeInputMethod()
            }
        })

        // Reload the tab's list with the filter picked from its popup
        tab_gongju.setOnTabPopupClick { position, s ->
            when (position) {
                // For a FragmentPagerAdapter, instantiateItem returns the fragment already
                // attached for that position, or creates one through getItem, so these casts
                // depend on the order set in initView.
                0 -> {
                    // The labels must match getExpandString's arrays exactly, or no branch runs
                    // and nothing reloads. A null filter is passed for the first label.
                    when (s) {
                        "综合" -> {
                            (vp_gongju.adapter?.instantiateItem(vp_gongju, position) as YaoPuListFragment).loadHerbal(null)
                        }
                        "道地市场" -> {
                            (vp_gongju.adapter?.instantiateItem(vp_gongju, position) as YaoPuListFragment).loadHerbal("REAL")
                        }
                        "专业市场" -> {
                            (vp_gongju.adapter?.instantiateItem(vp_gongju, position) as YaoPuListFragment).loadHerbal("SPECIALIZED")
                        }
                    }
                }

                1 -> {
                    when (s) {
                        "全部" -> {
                            (vp_gongju.adapter?.instantiateItem(vp_gongju, position) as GongQiuListFragment).loadData(null)
                        }
                        "供应" -> {
                            (vp_gongju.adapter?.instantiateItem(vp_gongju, position) as GongQiuListFragment).loadData("SUPPLY")
                        }
                        "求购" -> {
                            (vp_gongju.adapter?.instantiateItem(vp_gongju, position) as GongQiuListFragment).loadData("BUY")
                        }
                    }
                }

                2 -> {
                    when (s) {
                        "全部" -> {
                            (vp_gongju.adapter?.instantiateItem(vp_gongju, position) as ChuYunListFragment).loadData(null)
                        }
                        "仓库" -> {
                            (vp_gongju.adapter?.instantiateItem(vp_gongju, position) as ChuYunListFragment).loadData("ENTREPOT")
                        }
                        "货车" -> {
                            (vp_gongju.adapter?.instantiateItem(vp_gongju, position) as ChuYunListFragment).loadData("TRUCKS")
                        }
                    }
                }
            }

        }
    }

    @MainThread
    @Subscribe
    fun onTabEvent(event: TabEvent) {
        if (event.tab == 1)
            // Selects the requested inner page without animation. An out-of-range innerTab is
            // clamped by ViewPager.
            vp_gongju?.setCurrentItem(event.innerTab, false)
    }

    override fun initData() {

    }

    inner class TabPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm), PagerSlidingTabStrip.ExpandTabProvider {
        val expands = arrayOf("综合", "道地市场", "专业市场")
        val expands1 = arrayOf("全部", "供应", "求购")
        val expands2 = arrayOf("全部", "仓库", "货车")
        /**
         * Positions 0 and 1 get their own labels, and any other position falls through to
         * expands2.
         */
        override fun getExpandString(position: Int): Array<String>? {
            return when (position) {
                0 -> expands
                1 -> expands1
                else -> expands2
            }
        }

        override fun getItem(position: Int): Fragment {
            // Returns the instance built in initView rather than a new fragment. The adapter calls
            // this only when no fragment for the position is attached yet.
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // titleList must be at least as long as fragmentList, or this throws for the missing
            // positions.
            return titleList[position]
        }
    }
}
