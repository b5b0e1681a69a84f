/*
 * Shows a paged list of Herbal records from followed users, fetched through
 * searchFollowUserHerbal, with a search box and pull-to-refresh. Each trigger sets or advances
 * pageNumber and calls initData. The response callback replaces or extends listData, which the
 * adapter shares. onResume reloads the first page each time the fragment resumes.
 */
package com.solvevel.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.BaseAdapter

import com.wj.refresh.OnRefreshListener
import com.solvevel.R
import com.solvevel.data.Herbal
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.YaoPuListAdapter
import com.solvevel.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_list.*

import retrofit2.Response

class GuanZhuYaoPuListFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_list
    private var key: String? = null
    private var pageNumber: Int = 1
    private var pageSize: Int = 10

    /**
     * Shared by reference with YaoPuListAdapter, so it is only mutated in place.
     */
    private val listData = mutableListOf<Herbal>()


    /**
     * Builds the query from the current page and search key only; no filter or sort is applied.
     */
    override fun initData() {
        val search = Search()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        search.drugName = key
        HttpApi.getInstance().httpInterface.searchFollowUserHerbal(RequestData(search))
            .enqueue(object : BaseCallback<ResponseData<Paging<Herbal>>>() {
                override fun onResponse(response: Response<ResponseData<Paging<Herbal>>>) {
                    if (pageNumber == 1) {
                        listData.clear()
                        // A null rows list also passes this check. No empty-state layout is
                        // toggled in this screen.
                        if (response.body()?.data?.rows?.size != 0) {
                            pullRefresh?.setMode(3)
                        }
                    } else {
                        // The count is taken before the new rows are appended, so the switch to
                        // mode 1 takes effect on the request after the one that reaches total.
                        if (listData.size == response.body()?.data?.total)
                            pullRefresh?.setMode(1)
                    }
                    response.body()?.data?.rows?.let { listData.addAll(it) }
                    (listView?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                    pullRefresh?.onRefreshComplete()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 whenever the fragment comes back to the foreground, and the
        // current search key is kept.
        pageNumber = 1
        initData()
    }

    override fun initView() {
        view_search.visibility = View.VISIBLE

        listView.adapter = YaoPuListAdapter(context, this.listData)
    }

    override fun initListener() {
        edit_search?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the box resets key to "" and reloads. Typed text is only searched once
                // Enter is pressed.
                if (edit_search.text.isNullOrEmpty()) {
                    key = ""
                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        edit_search.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Acting only on ACTION_UP gives one search per Enter press.
                if (event.action == KeyEvent.ACTION_UP) { //输入完后按回车键搜索
                    key = edit_search.text.toString()
                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }
            false
        }

        pullRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onPullUpRefresh() {
                // The callback appends this page, since pageNumber is now above 1.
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
