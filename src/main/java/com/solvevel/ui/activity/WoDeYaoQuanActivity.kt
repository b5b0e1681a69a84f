/*
 * Shows the current user's articles in a paged list with pull-to-refresh, requesting pageSize rows
 * at a time for the user id taken from the application's cached user data. pageNumber is shared
 * state: pull-down resets it to 1 and pull-up increments it before initData sends the request. The
 * response handler clears listData for page 1 and otherwise appends, and the adapter is bound to
 * listData and notified after each change. Scrolling releases videos in rows that leave the
 * screen, and a back press goes to the video player first.
 */
package com.solvevel.ui.activity

import android.view.View
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.data.Article
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchArticle
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.YaoQuanListAdapter
import com.solvevel.ui.base.BaseActivity

import retrofit2.Response

class WoDeYaoQuanActivity : BaseActivity() {

    override fun getLayoutResId(): Int
        = R.layout.activity_wode_yaoquan

    val pageSize = 10
    /**
     * Pages are 1-based; only page 1 clears the list and sets the empty state.
     */
    var pageNumber = 1
    val listData: MutableList<Article> = mutableListOf()
    override fun initData() {
        var searchArticle=SearchArticle()
        searchArticle.pageNumber=pageNumber
        searchArticle.pageSize=pageSize
        searchArticle.userId=YKBBApplication.instance?.userData?.id
        HttpApi.getInstance().httpInterface.searchUserArticle(RequestData(searchArticle)).enqueue(object : BaseCallback<ResponseData<Paging<Article>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<Article>>>) {
                // On the first page the list is cleared, and the empty layout appears only when
                // rows is present and has zero items; otherwise the refresh mode is set to 3 and
                // the empty layout is hidden.
                if (pageNumber==1){
                    listData.clear()
                    if (response?.body()!=null && response?.body()?.data?.rows!=null && response?.body()?.data?.rows?.size==0){
                        findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    }else{
                        findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(3)
                        findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                }else{
                    // Counted before this page's rows are added: with total 25 and pages of 10,
                    // the list holds 10, 20 and 25 after pages 1 to 3, so the match (25 == 25) and
                    // switch to mode 1 happen on the page 4 request.
                    val currentCount=listData.size
                    response?.body()?.data?.let { if (currentCount==it.total) findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(1) }
                }
                // Appends this page's rows after any page-1 clear, then the adapter is notified.
                listData.addAll(response?.body()?.data?.rows!!)
                findViewById<ListView>(R.id.listView)?.adapter?.let {
                    (it as BaseAdapter).notifyDataSetChanged()
                }
                findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    override fun initView() {
        initTitle("我的药圈")
        // The adapter holds listData itself, so later changes show after notifyDataSetChanged.
        findViewById<ListView>(R.id.listView).adapter = YaoQuanListAdapter(this,listData)
    }

    override fun initListener() {
        findViewById<ListView>(R.id.listView).setOnScrollListener(object :AbsListView.OnScrollListener{
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Lets the video library release a video whose row has scrolled out of the visible
                // range.
                Jzvd.onScrollReleaseAllVideos(view,firstVisibleItem,visibleItemCount,totalItemCount)
            }
        })

        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object :OnRefreshListener{
            override fun onPullUpRefresh() {
                // The page number advances before the request so the next page is fetched.
                pageNumber++
                initData()
            }

            override fun onPullDownRefresh() {
                pageNumber=1
                initData()
            }
        })
    }

    override fun onBackPressed() {
        // The press is consumed here when the video player reports that it handled it; otherwise
        // the activity closes normally.
        if (JzvdStd.backPress()){
            return
        }
        super.onBackPressed()
    }
}
