/*
 * Fetches the membership options once and builds three tab pages from them. fragmentList and
 * titleList are filled in matching order, so page i gets title i. The pager adapter and tab strip
 * are attached only after both lists are filled, inside the response callback. If the body carries
 * no data, no adapter is set.
 */
package com.solvevel.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.solvevel.R
import com.solvevel.data.OpenMemberInfo
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.JiFenVipFragment
import com.solvevel.ui.fragment.TuiJianVipFragment
import com.solvevel.ui.fragment.ZhiFuVipFragment
import kotlinx.android.synthetic.main.activity_kaitong_vip.*
import retrofit2.Response

/**
 * 开通会员
 * */
class KaiTongVipActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_kaitong_vip
    /**
     * Shared with TabPageAdapter, which reads these lists for its page count, pages and titles, so
     * both must keep the same length.
     */
    val fragmentList: MutableList<BaseFragment> = ArrayList()
    val titleList: MutableList<String> = ArrayList()

    override fun initView() {
        initTitle("开通会员")
        // With three pages, a limit of 3 keeps every page alive while the user switches tabs.
        vp_vip.offscreenPageLimit = 3
    }

    override fun initData() {
        HttpApi.getInstance().httpInterface.searchOpenMemberInfo(RequestData(null))
                .enqueue(object : BaseCallback<ResponseData<OpenMemberInfo>>() {
                    override fun onResponse(response: Response<ResponseData<OpenMemberInfo>>) {
                        val data = response.body()?.data
                        if (data != null) {
                            // Clearing first means a repeated response replaces the three pages
                            // instead of appending three more.
                            fragmentList.clear()
                            titleList.clear()

                            // Each fragment gets its own section of the response through setData
                            // before the adapter exists.
                            fragmentList.add(TuiJianVipFragment().setData(data.userRecommendVO))
                            fragmentList.add(JiFenVipFragment().setData(data.userIntegralMemberVO))
                            fragmentList.add(ZhiFuVipFragment().setData(data.userMemberPayVO))

                            // The titles follow the same order as the fragments added above.
                            titleList.add("推荐成为会员")
                            titleList.add("积分成为会员")
                            titleList.add("支付成为会员")

                            // A new adapter is built on every successful response, and the tab
                            // strip is bound to the pager only after the adapter is set.
                            vp_vip?.adapter = TabPageAdapter(supportFragmentManager)
                            tab_vip?.setViewPager(vp_vip)
                            tab_vip?.setTextSize(14)
                        }
                    }
                })
    }

    override fun initListener() {
    }

    /**
     * An inner class so it can index the activity's lists directly; getItem returns the stored
     * instances rather than creating new ones.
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

        /**
         * Delegates unchanged to FragmentPagerAdapter.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

    }

}
