/*
 * Searchable, paged list of Drug items. initData posts the current key, page number and page size
 * to searchDrugRingInformation and merges the returned rows into listData, which backs the
 * HangQingListAdapter. The listeners set key and pageNumber before each call: Enter submits the
 * typed text, emptying the box resets to an empty key, pull-down reloads page one and pull-up asks
 * for the next page. Each response also updates the empty-state view and the pull-refresh mode.
 */
package com.solvevel.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Drug
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchDrug
import com.solvevel.extensions.wrappedAdapter
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.HangQingListAdapter
import com.solvevel.ui.base.BaseActivity
import retrofit2.Response

class HangQingSearchActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_hangqing_search
    /**
     * Starts at 1. Every new search or pull-down resets it to 1, and pull-up increments it before
     * each request.
     */
    private var pageNumber = 1
    private val pageSize = 15
    /**
     * The adapter built in initView holds this list, so it is changed in place and the adapter is
     * notified rather than replaced.
     */
    val listData = mutableListOf<Drug>()

    internal var key: String? = null
    override fun initData() {
        val drug = SearchDrug()
        drug.pageNumber = pageNumber
        drug.pageSize = pageSize
        drug.key = key
        HttpApi.getInstance().httpInterface.searchDrugRingInformation(RequestData(drug))
                .enqueue(object : BaseCallback<ResponseData<Paging<Drug>>>() {
                    override fun onResponse(response: Response<ResponseData<Paging<Drug>>>) {
                        // Page one replaces the list. The empty view shows only when rows is
                        // present and empty.
                        if (pageNumber == 1) {
                            listData.clear()
                            if (response.body()?.data?.rows?.isEmpty() == true) {
                                findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                            } else {
                                findViewById<PullRefreshLayout>(R.id.pullRefresh)?.mode = 3
                                findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                            }
                        } else {
                            // Later pages test whether the rows already held plus this page reach
                            // total. For example, 30 held plus 15 new against a total of 45 sets
                            // mode 1.
                            if (listData.size + (response.body()?.data?.rows?.size ?: 0) == response.body()?.data?.total) {
                                findViewById<PullRefreshLayout>(R.id.pullRefresh)?.mode = 1
                            }
                        }
                        listData.addAll(response.body()?.data?.rows!!)
                        findViewById<ListView>(R.id.listView)?.wrappedAdapter?.notifyDataSetChanged()
                        // Called on every response, so the pull indicator stops after both
                        // first-page and later-page loads.
                        findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
                    }
                })
    }

    override fun initView() {
        initTitle("行情搜索")
        findViewById<View>(R.id.view_search).visibility = View.VISIBLE
        findViewById<ListView>(R.id.listView).adapter = HangQingListAdapter(this, listData)
        // Focus and the soft keyboard open at once so a query can be typed straight away.
        findViewById<EditText>(R.id.edit_search).requestFocus()
        openInputMethod(findViewById<EditText>(R.id.edit_search))
    }

    override fun initListener() {
        findViewById<EditText>(R.id.edit_search)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only an emptied box acts here. It clears key, restarts at page one and reloads with
            // the empty key.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = findViewById<EditText>(R.id.edit_search)?.text
                if (content == null || content.isEmpty()) {
                    key = ""
                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }
        })
        findViewById<EditText>(R.id.edit_search).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Acts on the key release only, so the down event sends nothing. Returning false
                // leaves the event for the EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        key = findViewById<EditText>(R.id.edit_search).text.toString()
                        pageNumber = 1
                        initData()

                        closeInputMethod()
                    }
                }
                return false
            }
        })
        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onPullUpRefresh() {
                // Advanced before loading so that initData requests the following page and appends
                // it to listData.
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
