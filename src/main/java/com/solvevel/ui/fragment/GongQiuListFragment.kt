/*
 * Shows a paged list of UserRelease records fetched from one of three search endpoints, chosen by
 * type, with a filter header, a sort popup, a filter screen, a search box and pull-to-refresh.
 * Every control, and each EventBus event, changes the shared query fields, sets pageNumber to 1 or
 * advances it, and then calls initData. initData sends one asynchronous request. Its callback
 * replaces or extends listData, which the adapter holds by reference, and then tells the adapter
 * to redraw.
 */
package com.solvevel.ui.fragment

import android.app.Activity
import android.content.Intent
import android.support.annotation.MainThread
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import com.google.gson.Gson
import com.kotlinthree.andex.view.findView
import com.wj.refresh.OnRefreshListener
import com.solvevel.R
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchSupplyBuy
import com.solvevel.data.UserRelease
import com.solvevel.extensions.FaBuGongJuEvent
import com.solvevel.extensions.RefreshGongJuEvent
import com.solvevel.extensions.TabEvent
import com.solvevel.extensions.getWrappedAdapter
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.FilterActivity
import com.solvevel.ui.adapter.GongQiuListAdapter
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.popup.OrderPopup

import kotlinx.android.synthetic.main.fragment_list.*
import kotlinx.android.synthetic.main.view_list_filter.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

class GongQiuListFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_list
    /**
     * Picks the endpoint in initData: "BUY" and "SUPPLY" select their own searches, and any other
     * value, null included, selects the combined search.
     */
    private var type: String? = null
    /**
     * Header view, inflated once in createFilter and reused; it is also the anchor the sort popup
     * opens against.
     */
    var view_filter: View? = null
    private var key: String? = null
    /**
     * Raw JSON returned by FilterActivity, sent back to it as the "filter" extra when the filter
     * screen is reopened.
     */
    var jsonFilter: String? = null
    /**
     * One-based page index: 1 means the response replaces the list, and any larger value means it
     * is appended.
     */
    private var pageNumber: Int = 1
    private var pageSize: Int = 10
    private var sort: String? = null
    private var properties: Array<String>? = null
    private var bill: String? = null
    private var inventory: String? = null
    private var placed: String? = null
    private var payMethod: String? = null
    private var quality: String? = null
    private var sample: Boolean? = null

    /**
     * The same list instance is handed to the adapter in initView, so it is only ever mutated in
     * place, never reassigned.
     */
    private val listData = mutableListOf<UserRelease>()


    /**
     * Copies every current query field into a fresh SearchSupplyBuy, so each call reflects the
     * latest sort, filter, key and page.
     */
    override fun initData() {
        val search = SearchSupplyBuy()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        search.properties = properties
        search.sort = sort
        search.bill = bill
        search.inventory = inventory
        search.payMethod = payMethod
        search.placed = placed
        search.quality = quality
        search.sample = sample
        search.drugName = key
        // The when expression yields the Call from whichever branch runs, so a single enqueue
        // covers all three endpoints.
        when (type) {
            "BUY" -> {
                //求购
                view_filter?.findView<View>(R.id.view_filter)?.visibility = View.VISIBLE
                HttpApi.getInstance().httpInterface.searchBuy(RequestData(search))
            }
            "SUPPLY" -> {
                //供应
                view_filter?.findView<View>(R.id.view_filter)?.visibility = View.VISIBLE
                HttpApi.getInstance().httpInterface.searchSupply(RequestData(search))
            }
            else -> {
                // The combined search hides the filter header, and the two typed searches show it.
                view_filter?.findView<View>(R.id.view_filter)?.visibility = View.GONE
                HttpApi.getInstance().httpInterface.searchSupplyBuy(RequestData(search))
            }
        }.enqueue(object : BaseCallback<ResponseData<Paging<UserRelease>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<UserRelease>>>) {
                // A null body or null rows list counts as non-empty here, because the null-safe
                // size does not compare equal to 0.
                if (pageNumber == 1) {
                    listData.clear()
                    if (response.body()?.data?.rows?.size == 0) {
                        layout_empty?.visibility = View.VISIBLE
                    } else {
                        pullRefresh?.setMode(3)
                        layout_empty?.visibility = View.GONE
                    }
                } else {
                    // This runs before the new rows are added, so it compares the rows loaded by
                    // earlier pages with total. With total 25 and pageSize 10, page 3 compares 20
                    // with 25 and adds 5 rows; a further pull-up then compares 25 with 25 and
                    // switches to mode 1.
                    if (listData.size == response.body()?.data?.total)
                        pullRefresh?.setMode(1)
                }
                // Rows are appended after any clear above, so page 1 ends up holding only fresh
                // data.
                response.body()?.data?.rows?.let { listData.addAll(it) }
                listView?.getWrappedAdapter()?.notifyDataSetChanged()
                pullRefresh?.onRefreshComplete()
            }
        })
    }


    /**
     * Clears the filter fields, jsonFilter and key for the new type and reloads page 1. sort and
     * properties are kept, so the chosen order carries over.
     */
    fun loadData(type: String?) {
        this.type = type
        pageNumber = 1
        jsonFilter = null
        bill = null
        inventory = null
        placed = null
        payMethod = null
        quality = null
        sample = null
        key = null
        initData()
    }

    /**
     * createFilter runs before initFilter so that the header holding txt_order and txt_filter is
     * in place when their listeners are set.
     */
    override fun initView() {
        view_search.visibility = View.VISIBLE
        createFilter()
        listView.adapter = GongQiuListAdapter(context, this.listData)
        initFilter()
        // The guard skips a second registration, which EventBus would reject if initView runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe
    @MainThread
    fun onRefreshGongJuEvent(event: RefreshGongJuEvent) {
        // Only events for tab 1 reload this list; other tabs are ignored.
        if (event.tab == 1) {
            pageNumber = 1
            initData()
            listView.smoothScrollToPosition(0)
        }
    }

    private fun initFilter() {
        //排序
        val orderPopup = context?.let {
            OrderPopup(
                it, object : OrderPopup.OnOrderListener {
                    override fun onOrder(type: Int, text: String) {
                        txt_order.text = text
                        // Types 0 to 3 pick the sort field and direction. Any other value keeps
                        // the previous sort, yet the list still reloads from page 1.
                        when (type) {
                            0 -> {
                                properties = arrayOf("createTime")
                                sort = "DESC"
                            }
                            1 -> {
                                properties = arrayOf("createTime")
                                sort = "ASC"
                            }
                            2 -> {
                                properties = arrayOf("pageView")
                                sort = "DESC"
                            }
                            3 -> {
                                properties = arrayOf("pageView")
                                sort = "ASC"
                            }
                        }
                        pageNumber = 1
                        initData()
                    }
                }
            )
        }
        txt_order.setOnClickListener {
            // Relies on createFilter having already set view_filter.
            orderPopup?.toggleShow(view_filter!!)
        }

        //筛选
        txt_filter.setOnClickListener {
            // Request code 1 is the one onActivityResult checks for. The current type and the
            // previous filter JSON go with the request.
            startActivityForResult(Intent(context, FilterActivity::class.java).putExtra("type", type).putExtra("filter", jsonFilter), 1)
        }
    }

    @Subscribe
    fun onFaBuGongJuEvent(event: FaBuGongJuEvent) {
        pageNumber = 1
        initData()
    }

    @Subscribe
    @MainThread
    fun onTabEvent(event: TabEvent) {
        // Both the outer and the inner tab must be 1.
        if (event.tab == 1 && event.innerTab == 1) {
            pageNumber = 1
            initData()
            listView.smoothScrollToPosition(0)
        }
    }

    override fun initListener() {
        edit_search?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only an emptied box triggers a search here, resetting key to "". Non-empty text
                // waits for Enter.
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
                // Acting only on ACTION_UP runs one search per Enter press instead of one for key
                // down and one for key up.
                if (event.action == KeyEvent.ACTION_UP) { //输入完后按回车键搜索
                    key = edit_search.text.toString()
                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }
            // Returning false lets the key event continue to its default handling.
            false
        }

        pullRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onPullUpRefresh() {
                // The next page is appended by the response callback, since pageNumber is no
                // longer 1.
                pageNumber++
                initData()
            }

            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                jsonFilter = data?.getStringExtra("filter")
                // Keys missing from the JSON leave the matching field null, which drops that
                // criterion from the next search.
                val map = Gson().fromJson(jsonFilter, Map::class.java)
                bill = map["bill"] as String?
                inventory = map["inventory"] as String?
                payMethod = map["payMethod"] as String?
                placed = map["placed"] as String?
                quality = map["quality"] as String?
                sample = map["sample"] as Boolean?
                pageNumber = 1
                initData()
            }
        }
    }

    protected fun createFilter() {
        // 筛选栏作为列表头部，先移除再添加，避免重复添加
        if (view_filter == null) {
            view_filter = layoutInflater.inflate(R.layout.view_list_filter, null)
        }
        // Removing the header before adding it keeps a single copy when initView runs again on the
        // same view_filter.
        listView?.removeHeaderView(view_filter)
        listView?.addHeaderView(view_filter)
    }

}
