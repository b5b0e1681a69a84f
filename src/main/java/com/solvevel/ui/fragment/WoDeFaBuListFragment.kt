/*
 * Shows one page at a time of a user's UserRelease posts, fetched from searchUserRelease with a
 * page size of 10 and the chosen follow type. Pull-down refresh and the two EventBus events set
 * pageNumber back to 1 and reload the list. Pull-up increments pageNumber and appends the next
 * page. Every path fills the single listData instance that initView handed to the adapter, so
 * setType and setUserId must run before initView.
 */
package com.solvevel.ui.fragment

import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.data.UserRelease
import com.solvevel.extensions.FaBuGongJuEvent
import com.solvevel.extensions.PayEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.WoDeFaBuChuYunListAdapter
import com.solvevel.ui.adapter.WoDeFaBuGongQiuListAdapter
import com.solvevel.ui.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Response

class WoDeFaBuListFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_list
    /**
     * 1-based page index, and it decides the merge: on page 1 the response replaces listData, on
     * any other page it is appended.
     */
    private var pageNumber = 1
    private val pageSize = 10
    private var type: String? = null
    private var userId: String? = null
    /**
     * Never reassigned, because the adapter holds this exact list; changes are made in place and
     * shown with notifyDataSetChanged.
     */
    private val listData = mutableListOf<UserRelease>()

    fun setType(type: String): WoDeFaBuListFragment {
        this.type = type
        return this
    }

    fun setUserId(userId: String?): WoDeFaBuListFragment {
        // A null id falls back to the logged-in user's id.
        this.userId = userId ?: YKBBApplication.getInstance()?.userData?.id
        return this
    }

    @Subscribe
    fun onPayEvent(event: PayEvent) {
        pageNumber = 1
        initData()
    }

    @Subscribe
    fun onFaBuGongJuEvent(event: FaBuGongJuEvent) {
        pageNumber = 1
        initData()
    }

    override fun initData() {
        val search = Search().apply {
            this.pageSize = this@WoDeFaBuListFragment.pageSize
            this.pageNumber = this@WoDeFaBuListFragment.pageNumber
            this.followTypeEnum = this@WoDeFaBuListFragment.type
            this.userId = this@WoDeFaBuListFragment.userId
        }

        HttpApi.getInstance().httpInterface.searchUserRelease(RequestData(search)).enqueue(object : BaseCallback<ResponseData<Paging<UserRelease>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<UserRelease>>>) {
                // The response can arrive after the fragment's view is gone, and requireView would
                // throw then.
                if (view == null) return
                if (pageNumber == 1) {// 下拉刷新
                    listData.clear()
                    // Only an empty rows list shows the empty layout; a null body leaves its
                    // visibility unchanged.
                    if (response.body()?.data?.rows?.size == 0) {
                        requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.mode = 3
                        requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                } else {// 上拉加载更多
                    // This compares the count before this page is appended. For example, with a
                    // total of 25, page 3 takes the list from 20 to 25, and the next pull-up then
                    // finds 25 == 25.
                    if (listData.size == response.body()?.data?.total) {
                        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.mode = 1
                    }
                }
                response.body()?.data?.rows?.let { listData.addAll(it) }
                requireView().findViewById<ListView>(R.id.listView)?.adapter?.run { (this as BaseAdapter).notifyDataSetChanged() }
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    override fun initView() {
        val userId = YKBBApplication.getInstance()?.userData?.id
        when (type) {
            "ATTENTION_SUPPLY", "ATTENTION_BUY" -> {
                // The flag is true when no user id was given or it equals the logged-in user's id.
                requireView().findViewById<ListView>(R.id.listView).adapter = WoDeFaBuGongQiuListAdapter(context, listData, this.userId.isNullOrEmpty() || userId == this.userId)
            }
            "ATTENTION_TRUCKS", "ATTENTION_ENTREPOT" -> {
                requireView().findViewById<ListView>(R.id.listView).adapter = WoDeFaBuChuYunListAdapter(context, listData, this.userId.isNullOrEmpty() || userId == this.userId)
            }
        }

        // initView can run again, and registering the same subscriber twice would make EventBus
        // throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }

            override fun onPullUpRefresh() {
                pageNumber++
                initData()
            }
        })
    }

}
