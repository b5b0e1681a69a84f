/*
 * Shows one user's herbal entries, page by page, in a ListView with pull-to-refresh. The user id
 * comes from the host activity's intent extra "id". initView binds the adapter to listData.
 * initListener maps pull-down to page 1 and pull-up to the next page, and both then call initData.
 * The asynchronous callback reads pageNumber when the response arrives, not when the request was
 * sent, and fills the shared listData before notifying the adapter.
 */
package com.solvevel.ui.fragment

import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Herbal
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchHerbal
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.YaoPuListAdapter
import com.solvevel.ui.base.BaseFragment

import retrofit2.Response

class UserYaoPuListFragment : BaseFragment(){

    override val layoutResId: Int
        get() = R.layout.fragment_list

    /**
     * One-based page index shared by the refresh listener and the response callback; it is raised
     * before each pull-up request.
     */
    private var pageNumber: Int = 1
    private var pageSize: Int = 10
    /**
     * The same list instance is handed to the adapter in initView, so it must be changed in place
     * and never reassigned, or the adapter stops seeing new rows.
     */
    private val listData = mutableListOf<Herbal>()

    override fun initData() {
        val searchQuery = SearchHerbal()
        searchQuery.pageNumber = pageNumber
        searchQuery.pageSize = pageSize
        searchQuery.userId = activity?.intent?.getStringExtra("id")
        val call = HttpApi.getInstance().httpInterface.searchUserHerbal(RequestData(searchQuery))
        call.enqueue(object: BaseCallback<ResponseData<Paging<Herbal>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<Herbal>>>) {
                // The response can arrive after the fragment's view is gone, and requireView would
                // then throw.
                if (view == null) return
                if (pageNumber == 1) {
                    listData.clear()
                    // A null body, data or rows fails the `== true` test, so the list is treated
                    // as non-empty and the empty layout is hidden.
                    if (response.body()?.data?.rows?.isEmpty() == true) {
                        requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(3)
                        requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                }
                else {
                    // This compares the size from before this page's rows are added below. With
                    // total 25 and pages of 10, the third response brings the list from 20 to 25,
                    // and only the next pull-up response meets 25 == 25.
                    if (response.body()?.data?.total == listData.size) {
                        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(1)
                    }
                }

                // If rows is null nothing is added, but the adapter is still notified and the
                // refresh still completes.
                response.body()?.data?.rows?.let { listData.addAll(it) }
                (requireView().findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    override fun initView() {
        val listView = requireView().findViewById<ListView>(R.id.listView)
        listView.adapter = YaoPuListAdapter(context, listData)

    }

    override fun initListener() {
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener (object : OnRefreshListener{

            override fun onPullUpRefresh() {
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
