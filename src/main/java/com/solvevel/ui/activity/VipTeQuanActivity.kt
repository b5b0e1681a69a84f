/*
 * Shows the signed-in user's avatar, nickname and membership state, then fetches the open-member
 * options and builds a three-tab pager from them. initData fills the header at once. Only when the
 * searchOpenMemberInfo response carries data does it fill fragmentList and titleList in matching
 * order and attach TabPageAdapter, so until then the pager has no adapter. The adapter reads both
 * lists live, and the layout_kthy row opens KaiTongVipActivity with no extras.
 */
package com.solvevel.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.view.ViewGroup

import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.YKBBApplication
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

import kotlinx.android.synthetic.main.activity_vip_tequan.*

import retrofit2.Response

class VipTeQuanActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_vip_tequan

    /**
     * Pages shown by TabPageAdapter; index i pairs with titleList[i], so both lists must stay the
     * same length.
     */
    val fragmentList = mutableListOf<BaseFragment>()

    val titleList = mutableListOf<String>()

    override fun initData() {
        val userData = YKBBApplication.instance?.userData
        GlideUtils.loadImage(this, img_thumb, userData?.headImg)
        txt_name.text = userData?.nickname

        // A null userData fails this check and falls into the non-member branch, which hides the
        // due-date line.
        if (userData?.userType == "member") {
            txt_kthy.text = "续费会员"
            txt_vip_due.visibility = View.VISIBLE
            txt_vip_due.text = "会员到期时间: ${intent.getStringExtra("memberEndTime")}"
        }else{
            txt_kthy.text = "开通会员"
            txt_vip_due.visibility = View.GONE
        }

        // If the response body or its data is null, nothing in the callback runs and the pager is
        // left without an adapter.
        HttpApi.getInstance()
                .getHttpInterface()
                .searchOpenMemberInfo(RequestData(null))
                .enqueue(object : BaseCallback<ResponseData<OpenMemberInfo>>() {
                    override fun onResponse(response: Response<ResponseData<OpenMemberInfo>>) {
                        response.body()?.let { res ->
                            res.data?.let { openMemberInfo ->
                                fragmentList.clear()
                                fragmentList.add(JiFenVipFragment()
                                        .setData(openMemberInfo.userIntegralMemberVO))
                                fragmentList.add(ZhiFuVipFragment()
                                        .setData(openMemberInfo.userMemberPayVO))
                                fragmentList.add(TuiJianVipFragment()
                                        .setData(openMemberInfo.userRecommendVO))

                                titleList.clear()
                                titleList.add("积分成为会员")
                                titleList.add("支付成为会员")
                                titleList.add("推荐成为会员")

                                // The adapter is attached only after both lists are filled,
                                // because it reads their sizes and entries directly.
                                vp_vip?.let { it.adapter = TabPageAdapter(supportFragmentManager) }
                                tab_vip?.let { it.setViewPager(vp_vip) }
                                tab_vip?.let { it.setTextSize(14) }
                            }
                        }
                    }
                })
    }

    override fun initView() {
        initTitle("会员特权")
        
        // With three pages, a limit of 3 keeps every page alive from any position, so switching
        // tabs does not rebuild them.
        vp_vip.offscreenPageLimit = 3
    }

    override fun initListener() {
        layout_kthy.setOnClickListener { PageUtils.startActivity(KaiTongVipActivity::class.java, null) }
    }

    inner class TabPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * position comes from the pager within getCount, which matches the title count only while
         * both lists are filled together.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }
}
