/*
 * Shows a paged list of the viewed user's videos for the id in the hosting activity's intent.
 * listData is shared with the UserVideoListAdapter set in initView. initData requests one page
 * using pageNumber and pageSize, appends the returned rows and notifies the adapter. Pull-down
 * resets to page 1 and refetches, where a page-1 response clears the list first; pull-up moves to
 * the next page.
 */
package com.solvevel.ui.fragment

import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView

import com.melritor.tioappshell.PopTipUtils
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.data.UserVideo
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.UserVideoListAdapter
import com.solvevel.ui.base.BaseFragment

import retrofit2.Call
import retrofit2.Response

class UserVideoFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_list
    /**
     * This is a 1-based page index, changed only by the refresh listener before it calls initData.
     */
    private var pageNumber = 1
    private var pageSize = 5

    /**
     * The adapter receives this same list instance in initView, so it is mutated in place and
     * never reassigned.
     */
    private val listData: MutableList<UserVideo> = mutableListOf()
    public override fun initView() {
        requireView().findViewById<ListView>(R.id.listView)?.adapter =
            UserVideoListAdapter(context, listData)
    }

    public override fun initData() {
        val search = Search()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        search.userId = activity?.intent?.getStringExtra("id")
        HttpApi.getInstance().httpInterface.seachUserVideo(RequestData(search))
            .enqueue(object : BaseCallback<ResponseData<Paging<UserVideo>>>() {
                override fun onResponse(response: Response<ResponseData<Paging<UserVideo>>>) {
                    if (view == null) return
                    // A first page replaces the list contents: an empty row list shows
                    // layout_empty, while a non-empty one hides it and sets pull-refresh mode 3.
                    if (pageNumber == 1) {
                        listData.clear()
                        if (response.body()?.data?.rows?.isEmpty() == true) {
                            requireView().findViewById<View>(R.id.layout_empty)?.visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)
                                ?.setMode(3)
                            requireView().findViewById<View>(R.id.layout_empty)?.visibility =
                                View.GONE
                        }
                    } else {
                        // For later pages, mode 1 is set when listData's size, counted before this
                        // page is added, equals the reported total; a missing data or total skips
                        // the check.
                        if (response.body()?.data != null && response.body()?.data?.total != null &&
                            listData.size == response.body()?.data?.total!!
                        ) {
                            requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)
                                ?.setMode(1)
                        }
                    }
                    // Null rows add nothing, but the adapter notification and onRefreshComplete
                    // still run for every response that reaches this point.
                    response.body()?.data?.rows?.let { listData.addAll(it) }
                    (requireView().findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                    requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
                }

                // Screens responses before the base class sees them: a missing body, or one whose
                // isSuccess is false, shows the body's msg as a toast and returns without calling
                // the base class's onResponse.
                override fun onResponse(
                    call: Call<ResponseData<Paging<UserVideo>>>,
                    response: Response<ResponseData<Paging<UserVideo>>>,
                ) {
                    if (response.body() == null || !response.body()!!.isSuccess) {
                        PopTipUtils.showToast(response.body()?.msg)
                    } else super.onResponse(call, response)
                }
            })
    }

    public override fun initListener() {
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }

            override fun onPullUpRefresh() {
                ++pageNumber
                initData()
            }
        })
    }
}
