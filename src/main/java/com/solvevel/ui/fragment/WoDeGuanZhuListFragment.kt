/*
 * Shows a paged list of UserRelease items from searchUserFollow, filtered by the type passed to
 * setType. initView picks the adapter from that type. initData requests the current page and fills
 * listData, which the adapter reads directly. The pull-refresh listener changes pageNumber and
 * then calls initData again. setType has to run before initView and the first load, because it
 * decides both the adapter and the followTypeEnum that is sent.
 */
package com.solvevel.ui.fragment

import android.view.View
import android.widget.BaseAdapter

import com.wj.refresh.OnRefreshListener
import com.solvevel.R
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.data.UserRelease
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.WoDeGuanZhuChuYunListAdapter
import com.solvevel.ui.adapter.WoDeGuanZhuGongQiuListAdapter
import com.solvevel.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_list.*

import retrofit2.Response

class WoDeGuanZhuListFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_list
    /**
     * The adapter is handed this same list instance, so the list is changed in place and never
     * replaced.
     */
    private val listData = mutableListOf<UserRelease>()
    private var type = ""
    private var pageNumber = 1
    private var pageSize = 10

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setType(type: String): WoDeGuanZhuListFragment {
        this.type = type
        return this
    }

    override fun initData() {
        val search = Search()
        search.pageSize = pageSize
        search.pageNumber = pageNumber
        search.followTypeEnum = type
        HttpApi.getInstance().httpInterface.searchUserFollow(RequestData(search))
                .enqueue(object : BaseCallback<ResponseData<Paging<UserRelease>>>() {
                    override fun onResponse(response: Response<ResponseData<Paging<UserRelease>>>) {
                        // Page 1 is a fresh load or a pull-down: old rows are dropped, and the
                        // empty layout shows only when this first page has no rows.
                        if (pageNumber == 1) {
                            listData.clear()
                            if (response.body()?.data?.rows?.isEmpty() == true) {
                                layout_empty?.visibility = View.VISIBLE
                            } else {
                                pullRefresh?.setMode(3)
                                layout_empty?.visibility = View.GONE
                            }
                        } else {
                            if (listData.size == response.body()?.data?.total) {
                                pullRefresh?.setMode(1)
                            }
                        }
                        // Rows are appended for every page; for example, after a pull-up
                        // pageNumber is 2 and its 10 rows go after page 1's 10.
                        response.body()?.data?.rows?.let { listData.addAll(it) }
                        (listView?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                        // Ends the refresh indicator for either pull direction.
                        pullRefresh?.onRefreshComplete()
                    }
                })
    }

    override fun initView() {
        // Supply and buy types share one adapter, trucks and entrepot share another; any other
        // value sets no adapter.
        when (type) {
            "ATTENTION_SUPPLY", "ATTENTION_BUY" -> listView.adapter = WoDeGuanZhuGongQiuListAdapter(context, listData)
            "ATTENTION_TRUCKS", "ATTENTION_ENTREPOT" -> listView.adapter = WoDeGuanZhuChuYunListAdapter(context, listData)
        }
    }

    override fun initListener() {
        pullRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onPullUpRefresh() {
                // The page number is advanced before the request, so the response is appended
                // rather than replacing the list.
                pageNumber++
                initData()
            }

            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }
        })
    }
}
