/*
 * Shows a paged list of releases for the user whose id arrives in the "id" extra, with pull-down
 * to reload and pull-up to fetch the next page. initView binds GongQiuListAdapter to listData, the
 * same list the network callback fills, so notifyDataSetChanged shows new rows. Both refresh
 * gestures set pageNumber and then call initData, which always loads "SUPPLY".
 */
package com.solvevel.ui.activity

import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchSupplyBuy
import com.solvevel.data.UserRelease
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.GongQiuListAdapter
import com.solvevel.ui.base.BaseActivity
import retrofit2.Response

class ZuiJinGongYingActivity : BaseActivity() {

    /**
     * One-based page index. Pull-down resets it to 1, and pull-up increments it before loading.
     */
    private var pageNumber = 1
    private var pageSize = 10
    /**
     * Shared with the adapter, so it must be changed in place and never replaced.
     */
    private val listData = mutableListOf<UserRelease>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_zuijin_gongying
    }

    override fun initData() {
        loadGongQiu("SUPPLY")
    }

    private fun loadGongQiu(type: String?) {
        val requestData = SearchSupplyBuy()
        requestData.pageNumber = pageNumber
        requestData.pageSize = pageSize
        requestData.userId = intent.getStringExtra("id")

        // This screen only passes "SUPPLY"; "BUY" or any other value would select the other
        // endpoints.
        val call = when (type) {
            "SUPPLY" -> {
                HttpApi.getInstance().httpInterface.searchSupply(RequestData(requestData))
            }
            "BUY" -> {
                HttpApi.getInstance().httpInterface.searchBuy(RequestData(requestData))
            }
            else -> {
                HttpApi.getInstance().httpInterface.searchSupplyBuy(RequestData(requestData))
            }
        }

        call.enqueue(object : BaseCallback<ResponseData<Paging<UserRelease>?>>() {
            override fun onResponse(response: Response<ResponseData<Paging<UserRelease>?>>) {
                // The first page replaces the list: it shows the empty layout when zero rows come
                // back, otherwise it hides that layout and sets refresh mode 3.
                if (pageNumber == 1) {
                    listData.clear()
                    if (response.body()?.data?.rows?.size == 0) {
                        findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    } else {
                        findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(3)
                        findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                } else {
                    // listSize counts rows before this page is added. With total 20 and pageSize
                    // 10, page 2 brings the list to 20, and only the page 3 request sees 20 ==
                    // total and sets mode 1.
                    val listSize = listData.size
                    response.body()?.data?.apply {
                        if (listSize == total)
                            findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(1)
                    }
                }
                // Rows are appended for every page, after clearing on page 1.
                listData.addAll(response.body()?.data?.rows!!)
                (findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                // Ends the refresh indicator for both pull directions.
                findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    override fun initView() {
        initTitle("最近供应")
        val adapter = GongQiuListAdapter(this, listData)
        findViewById<ListView>(R.id.listView).adapter = adapter
    }

    override fun initListener() {

        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }

            override fun onPullUpRefresh() {
                // The page is incremented before the request, with no check against total.
                pageNumber++
                initData()
            }

        })


    }


}
