/*
 * Hosts two list fragments in a ViewPager with a tab strip, and hides the publish button txt_fabu
 * when the user's releaseHerbal flag is false. initData fills fragmentList and titleList, which
 * TabPageAdapter reads by the same position, so both need one entry per page in matching order.
 * The button is checked first against the cached user data and again after fresh user info is
 * fetched. A TabEvent with tab 1 and innerTab 0 switches to the second page and runs initData
 * again.
 */
package com.solvevel.ui.activity

import android.support.annotation.MainThread
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserData
import com.solvevel.extensions.TabEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.GuanZhuYaoPuListFragment
import com.solvevel.ui.fragment.WoDeYaoPuListFragment

import kotlinx.android.synthetic.main.activity_wode_yaopu.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

class WoDeYaoPuActivity : BaseActivity() {

    override fun getLayoutResId(): Int
        = R.layout.activity_wode_yaopu

    /**
     * Page order follows this list: index 0 is GuanZhuYaoPuListFragment and index 1 is
     * WoDeYaoPuListFragment.
     */
    val fragmentList:MutableList<BaseFragment> = ArrayList()
    override fun initData() {
        // Clearing first keeps exactly two pages and two titles when onTabEvent calls initData
        // again.
        fragmentList.clear()
        fragmentList.add(GuanZhuYaoPuListFragment())
        fragmentList.add(WoDeYaoPuListFragment())
        titleList.clear()
        titleList.add("关注药铺")
        titleList.add("我的药铺")
        // Only an explicit false hides the button; null user data or a null flag leaves it
        // visible.
        if (YKBBApplication.instance?.userData?.releaseHerbal==false) txt_fabu.visibility=View.GONE

        HttpApi.getInstance().httpInterface.seachUserBaseInfo(RequestData(null)).enqueue(object : BaseCallback<ResponseData<UserData>>() {
            override fun onResponse(response: Response<ResponseData<UserData>>) {
                // The cached user data is replaced by the response data, which is null when the
                // body is missing.
                YKBBApplication.instance?.let { YKBBApplication.instance?.userData=response.body()?.data }
                // This check can only hide the button and never makes it visible again.
                if (YKBBApplication.instance?.userData?.releaseHerbal==false) txt_fabu.visibility=View.GONE
            }
        })
    }

    override fun initView() {
        vp_yaopu.adapter = TabPageAdapter(supportFragmentManager)
        tab_yaopu.setViewPager(vp_yaopu)
        tab_yaopu.setTextSize(16)

        // EventBus rejects registering the same subscriber twice, so registration is skipped when
        // it is already registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    @MainThread
    fun onTabEvent(event: TabEvent) {
        // Other tab combinations are ignored; setCurrentItem(1, false) jumps to the second page
        // without animation.
        if (event.tab==1 && event.innerTab==0){
            vp_yaopu?.setCurrentItem(1,false)
            initData()
        }
    }

    override fun initListener() {
        img_back.setOnClickListener { finish() }
        txt_fabu.setOnClickListener {
            PageUtils.startActivity(FaBuYaoPuActivity::class.java,null)
        }

        tab_yaopu.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Hides the soft keyboard whenever another page is selected.
                closeInputMethod()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    val titleList:MutableList<String> = ArrayList()
    /**
     * Serves items and titles from the outer activity's lists, so getPageTitle fails for any
     * position that has no matching title.
     */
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
