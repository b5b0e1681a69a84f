/*
 * Hosts four list pages of one user's releases under a tab strip, and marks each tab with a dot
 * when the server flags that category. initData builds fragmentList and titleList in the same
 * order and calls refreshPast. initView attaches the adapter, picks the title and start page, and
 * registers for events. A RefreshPastEvent repeats the flag query, and a PayEvent closes the
 * screen.
 */
package com.solvevel.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.widget.TextView

import com.kotlinthree.andex.component.getResDrawable
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserReleasePast
import com.solvevel.extensions.PayEvent
import com.solvevel.extensions.RefreshPastEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.fragment.WoDeFaBuListFragment

import kotlinx.android.synthetic.main.activity_wode_fabu.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

class WoDeFaBuActivity: BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_wode_fabu

    val fragmentList = mutableListOf<BaseFragment>()

    val titleList = mutableListOf<String>()

    override fun initData() {
        fragmentList.clear()
        // Every page gets the same userId extra; the type string selects the category and must
        // follow the tab order of titleList.
        fragmentList.add(WoDeFaBuListFragment().setType("ATTENTION_SUPPLY").setUserId(intent.getStringExtra("userId")))
        fragmentList.add(WoDeFaBuListFragment().setType("ATTENTION_BUY").setUserId(intent.getStringExtra("userId")))
        fragmentList.add(WoDeFaBuListFragment().setType("ATTENTION_TRUCKS").setUserId(intent.getStringExtra("userId")))
        fragmentList.add(WoDeFaBuListFragment().setType("ATTENTION_ENTREPOT").setUserId(intent.getStringExtra("userId")))

        titleList.clear()
        titleList.add("供应")
        titleList.add("求购")
        titleList.add("货车")
        titleList.add("仓库")

        refreshPast()
    }

    /**
     * Queries the release flags and sets or clears a right-side dot on each of the four tab
     * labels; a null body or null data leaves the labels unchanged.
     */
    private fun refreshPast() {
        HttpApi.getInstance()
                .getHttpInterface()
                .searchUserReleasePast(RequestData(null))
                .enqueue(object : BaseCallback<ResponseData<UserReleasePast>>() {
                    override fun onResponse(response: Response<ResponseData<UserReleasePast>>) {
                        response.body()?.let { res ->
                            res.data?.let {
                                // Assumes tabsContainer already holds at least four TextView
                                // children in page order, one per title; with fewer, getChildAt
                                // returns null and the cast fails.
                                val supplyTxt = tab.tabsContainer.getChildAt(0) as TextView
                                val buyTxt = tab.tabsContainer.getChildAt(1) as TextView
                                val carTxt = tab.tabsContainer.getChildAt(2) as TextView
                                val storeTxt = tab.tabsContainer.getChildAt(3) as TextView

                                // Each tab shows the unread dot when its release flag is set
                                val redPoint = getResDrawable(this@WoDeFaBuActivity, R.drawable.ease_unread_dot)
                                val dp5 = Util.dp2px(this@WoDeFaBuActivity, 5f).toInt()
                                // These bounds raise the dp5-square drawable above the text line;
                                // for dp5 = 10 they span x 0..10 and y -10..0.
                                redPoint.setBounds(0, -dp5, dp5, 0)

                                // Clearing in the else branch matters on a repeated refresh, where
                                // a flag that turned false must remove a dot set earlier.
                                if (it.userIssueSupply) supplyTxt.setCompoundDrawables(null, null, redPoint, null)
                                else supplyTxt.setCompoundDrawables(null, null, null, null)

                                if (it.userIssueBug) buyTxt.setCompoundDrawables(null, null, redPoint, null)
                                else buyTxt.setCompoundDrawables(null, null, null, null)

                                if (it.userIssueTrucks) carTxt.setCompoundDrawables(null, null, redPoint, null)
                                else carTxt.setCompoundDrawables(null, null, null, null)

                                if (it.userIssueEntrepot) storeTxt.setCompoundDrawables(null, null, redPoint, null)
                                else storeTxt.setCompoundDrawables(null, null, null, null)
                            }
                        }
                    }
                })
    }

    @Subscribe
    fun onRefreshPastEvent(event: RefreshPastEvent) {
        // Re-runs the flag query so the dots follow changes posted elsewhere through the event
        // bus.
        refreshPast()
    }

    override fun initView() {
        val userId = YKBBApplication.instance?.userData?.id
        val intentUserId = intent.getStringExtra("userId")
        // Example: an intent userId belonging to another user gives the other-user title, while no
        // userId, an empty one or the logged-in id gives the own title. With no logged-in user,
        // any non-empty id counts as another user.
        if (!intentUserId.isNullOrEmpty() && userId != intentUserId) initTitle("TA的发布") else initTitle("我的发布")
        viewpager.adapter = TabPageAdapter(supportFragmentManager)
        tab.setViewPager(viewpager)
        tab.setTextSize(14)
        // Opens on the tab given by the index extra, and on the first page when the extra is
        // absent.
        viewpager.currentItem = intent.getIntExtra("index", 0)

        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onPayEvent(event: PayEvent) {
        finish()
    }

    override fun initListener() {}

    inner class TabPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment = fragmentList[position]

        override fun getCount(): Int = fragmentList.size

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }
}
