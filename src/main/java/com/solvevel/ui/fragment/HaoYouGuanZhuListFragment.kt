/*
 * Shows a searchable, paged list of friends for the user whose "id" comes from the host activity's
 * intent. initView binds an adapter to the shared listData, and initListener makes clearing the
 * search field, pressing Enter and pulling to refresh set key and pageNumber, then call initData.
 * initData sends those values as a Search request, and its callback clears or appends listData and
 * tells the adapter. pageNumber, key and listData are shared between the listeners and the
 * callback, and the callback reads the adapter back from the ListView, so initView must run first.
 */
package com.solvevel.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Friend
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.TianJiaHaoYouListAdapter
import com.solvevel.ui.base.BaseFragment

import retrofit2.Response

// 好友管理列表
class HaoYouGuanZhuListFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_list
    /**
     * Fixed at 10 rows per request and sent as search.pageSize.
     */
    private var pageSize = 10 // 每页显示条数
    /**
     * Starts at 1; when it is 1, the next response replaces listData instead of adding to it.
     */
    private var pageNumber = 1 // 第几页
    /**
     * The adapter gets this same list, so the callback changes it in place and only calls
     * notifyDataSetChanged.
     */
    private val listData = mutableListOf<Friend>() // 数据源
    /**
     * Sent as search.name; it is null before any search and "" after the field is cleared.
     */
    private var key: String? = null // 搜索

    override fun initView() {
        view!!.findViewById<View>(R.id.view_search).visibility = View.VISIBLE

        // If the fragment has no activity, the adapter stays null and the ListView gets no
        // adapter.
        val adapter = activity?.let {
            TianJiaHaoYouListAdapter(it, listData)
        }
        adapter?.isLiaotian = activity?.intent?.getBooleanExtra("isLiaotian",false) // 是否聊天
        view!!.findViewById<ListView>(R.id.listView).adapter = adapter

    }

    override fun initListener() {
        view!!.findViewById<EditText?>(R.id.edit_search)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This only reacts when the field becomes empty, and then it reloads page 1 of the
                // whole list; typing text starts no search.
                if (view!!.findViewById<EditText>(R.id.edit_search).text.isNullOrEmpty()) {
                    key=""
                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }
        })
        // Returning false leaves the key event unconsumed, so the EditText still handles it.
        view!!.findViewById<EditText>(R.id.edit_search).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                // Enter sends both a down and an up event, so filtering on ACTION_UP runs the
                // search once per press.
                if (event.action == KeyEvent.ACTION_UP) {
                    key = view!!.findViewById<EditText>(R.id.edit_search).text.toString()

                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }
            false
        }
        view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }

            override fun onPullUpRefresh() {
                // The page is advanced before the request; after pages 1 and 2 are loaded, a
                // pull-up asks for page 3, rows 21 to 30.
                pageNumber++
                initData()
            }
        })



    }

    override fun initData() {
        val search = Search()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        search.userId = activity?.intent?.getStringExtra("id")

        search.name = key
        HttpApi.getInstance().httpInterface.searchFriendList(RequestData(search)).enqueue(object : BaseCallback<ResponseData<Paging<Friend>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<Friend>>>) {
                if (view == null) return
                // If rows is null, null == 0 is false, so the else branch hides the empty layout.
                if (pageNumber == 1) {
                    listData.clear()
                    if (response.body()?.data?.rows?.size == 0) {
                    view!!.findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                } else {
                    view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(3)
                    view!!.findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                }
                } else if (listData.size == response.body()?.data?.total) {
                    view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(1)
                }

                // This runs after the clear above, so page 1 replaces the list and later pages add
                // to it.
                response.body()?.data?.rows?.let { listData.addAll(it) }

                (view!!.findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                // This runs in every branch and ends the refresh animation.
                view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })

    }
}
