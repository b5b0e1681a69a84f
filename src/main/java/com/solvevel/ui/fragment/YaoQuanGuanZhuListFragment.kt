/*
 * Shows a paged list of articles from userFollowArticle in a ListView inside a PullRefreshLayout.
 * pageNumber is shared state: pull-down and the publish, login and refresh events reset it to 1,
 * and pull-up increments it. initData then requests that page and either replaces or extends
 * listData. The first page decides between showing the empty layout and enabling pull-up, and a
 * short later page turns pull-up off.
 */
package com.solvevel.ui.fragment

import android.support.annotation.MainThread
import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Article
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchArticle
import com.solvevel.extensions.FaBuYaoQuanEvent
import com.solvevel.extensions.LoginEvent
import com.solvevel.extensions.RefreshYaoQuanEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.YaoQuanListAdapter
import com.solvevel.ui.base.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

class YaoQuanGuanZhuListFragment : BaseFragment() {

    override val layoutResId: Int = R.layout.fragment_list
    /**
     * 1-based page that initData requests; callers set it before each call.
     */
    var pageNumber = 1
    val pageSize = 10
    val listData: MutableList<Article> = ArrayList()

    override fun initData() {

        val search = SearchArticle()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        HttpApi.getInstance().httpInterface.userFollowArticle(RequestData(search)).enqueue(object : BaseCallback<ResponseData<Paging<Article>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<Article>>>) {
                // The callback can arrive after the view is destroyed; requireView below would
                // then throw, so the response is dropped.
                if (view == null) return
                if (pageNumber == 1) {

                    // Page 1 replaces the list, so a refresh never duplicates rows.
                    listData.clear()

                    //是否没数据
                    if (response.body()?.data?.rows.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.layout_empty)?.setVisibility(View.VISIBLE)
                    } else {
                        // mode 3: pull-down refresh and pull-up load more
                        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(3)
                        requireView().findViewById<View>(R.id.layout_empty)?.setVisibility(View.GONE)
                    }
                } else {
                    //是否不满一页
                    if ((response.body()?.data?.rows?.size ?: 0) < pageSize) {
                        // mode 1: pull-down refresh only
                        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(1)
                    }
                }

                // Rows are added after the mode checks. With pageSize 10, a later page of 4 rows
                // sets mode 1 and is still shown.
                response.body()?.data?.rows?.let { listData.addAll(it) }
                (requireView().findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()

                // Ends the pull animation in either direction, also on an empty or failed-to-parse
                // body.
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    override fun initView() {

        // listData is passed once here; initData only changes its contents and then notifies this
        // adapter.
        requireView().findViewById<ListView>(R.id.listView).adapter = YaoQuanListAdapter(context, listData)

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun initListener() {
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }

            override fun onPullUpRefresh() {
                // Pull-up is only offered while mode 3 is set, and initData drops to mode 1 after
                // a short page.
                pageNumber++
                initData()
            }

        })
    }

    @Subscribe
    @MainThread
    fun OnFaBuYaoQuanEvent(event: FaBuYaoQuanEvent) {

        // Reloads from page 1 and scrolls to the top, the same as the login and refresh handlers.
        pageNumber = 1
        initData()
        requireView().findViewById<ListView>(R.id.listView).smoothScrollToPosition(0)

    }

    @Subscribe
    fun OnLoginEvent(event: LoginEvent) {

        pageNumber = 1
        initData()
        requireView().findViewById<ListView>(R.id.listView).smoothScrollToPosition(0)

    }

    /**
     * 请求服务器刷新
     */
    @Subscribe
    @MainThread
    fun onRefreshYaoQuanEvent(event: RefreshYaoQuanEvent) {
        // Tab 1 is this fragment's index in YaoQuanFragment's pager, which matches the currentItem
        // value posted there.
        if (event.tab == 1) {
            pageNumber = 1
            initData()
            requireView().findViewById<ListView>(R.id.listView).smoothScrollToPosition(0)
        }
    }

}
