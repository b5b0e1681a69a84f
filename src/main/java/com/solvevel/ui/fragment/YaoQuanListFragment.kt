/*
 * Loads pages of Article rows through searchArticle into listData, which the ListView's
 * YaoQuanListAdapter shows, and drives paging from pull gestures and EventBus events. Every
 * request reads the shared pageNumber: pull-down and the three event handlers reset it to 1, and
 * pull-up adds 1. The response callback replaces the list on page 1 and appends otherwise.
 * initView must run first, because it attaches the adapter and registers the EventBus handlers.
 * Video players are released on pause, when the fragment is hidden and when rows scroll away.
 */
package com.solvevel.ui.fragment

import android.support.annotation.MainThread
import android.view.View
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView

import cn.jzvd.Jzvd

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Article
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchArticle
import com.solvevel.extensions.FaBuYaoQuanEvent
import com.solvevel.extensions.RefreshYaoQuanEvent
import com.solvevel.extensions.TabEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.YaoQuanListAdapter
import com.solvevel.ui.base.BaseFragment

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

class YaoQuanListFragment : BaseFragment() {
    override val layoutResId: Int
        get() = R.layout.fragment_list
    /**
     * One-based page index. The callback reads it when the response arrives, so the
     * clear-or-append choice follows its value at that moment.
     */
    private var pageNumber = 1
    private val pageSize = 10
    private val listData: MutableList<Article> = ArrayList()
    /**
     * Filter sent with each request. article() and key() return this, so they can be chained
     * before the fragment is shown.
     */
    private var article : String? = "ATTESTATION"
    private var key : String? = null

    fun article(article: String?): YaoQuanListFragment {
        this.article = article
        return this
    }

    fun key(key: String?): YaoQuanListFragment {
        this.key = key
        return this
    }

    /**
     * Switches the filter and restarts from the first page, so the old rows are cleared when the
     * response arrives.
     */
    fun loadData(article: String) {
        this.article = article
        pageNumber = 1
        initData()
    }

    override fun initData() {
        // Copies the fragment's current paging and filter state into the request body.
        val sa = SearchArticle().apply {
            pageNumber = this@YaoQuanListFragment.pageNumber
            pageSize = this@YaoQuanListFragment.pageSize
            article = this@YaoQuanListFragment.article
            key = this@YaoQuanListFragment.key
        }
        HttpApi.getInstance().httpInterface.searchArticle(RequestData(sa)).enqueue(object : BaseCallback<ResponseData<Paging<Article>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<Article>>>) {
                // A response that arrives after the view is gone is dropped, because every step
                // below looks up views.
                if (view == null) return
                if (pageNumber == 1) {
                    listData.clear()
                    // The empty layout is shown only when body, data and rows are all present and
                    // rows is empty. A null body leaves it as it was.
                    if (response.body()?.data?.rows?.isEmpty() == true) {
                        requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(3)
                        requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                } else {
                    response.body()?.let {
                        // This check runs before the new rows are appended. For example, with
                        // total 20, pages 1 and 2 fill the list to 20, and the response for page 3
                        // then finds 20 == 20 and sets mode 1.
                        if (listData.size == it.data?.total) {
                            requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(1)
                        }
                    }
                }
                // Rows go into the same list instance the adapter holds, so notifyDataSetChanged
                // is enough to redraw.
                response.body()?.data?.rows?.let { listData.addAll(it) }
                (requireView().findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                // Ends the refresh indicator on both the first-page path and the later-page path.
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    @MainThread
    @Subscribe
    fun OnFaBuYaoQuanEvent(event: FaBuYaoQuanEvent) {
        pageNumber = 1
        initData()
        requireView().findViewById<ListView>(R.id.listView).smoothScrollToPosition(0)
    }

    @MainThread
    @Subscribe
    fun onTabEvent(event: TabEvent) {
        // Reacts only when both tab and innerTab are 0.
        if (event.tab == 0 && event.innerTab == 0) {
            pageNumber = 1
            initData()
            requireView().findViewById<ListView>(R.id.listView).smoothScrollToPosition(0)
        }
    }

    @MainThread
    @Subscribe
    fun onRefreshYaoQuanEvent(event: RefreshYaoQuanEvent) {
        // Checks only tab, so any inner tab under tab 0 triggers a reload.
        if (event.tab == 0) {
            pageNumber = 1
            initData()
            requireView().findViewById<ListView>(R.id.listView).smoothScrollToPosition(0)
        }
    }

    override fun initView() {
        requireView().findViewById<ListView>(R.id.listView).adapter = YaoQuanListAdapter(context, listData)
        // The guard stops a second registration when initView runs again, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos()
        }
    }

    override fun initListener() {
        requireView().findViewById<ListView>(R.id.listView).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Jzvd releases players whose rows have left the visible range.
                Jzvd.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount)
            }
        })

        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onPullUpRefresh() {
                // Asks for the next page. The callback appends its rows.
                pageNumber += 1
                initData()
            }

            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }
        })
    }
}
