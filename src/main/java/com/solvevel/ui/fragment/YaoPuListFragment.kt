/*
 * A fragment that shows a paged, pull-to-refresh list of herbal entries below three list headers:
 * an image banner, a search bar and a filter bar. Every list query goes through the private
 * loadHerbal. It builds a SearchHerbal from shared fields (page, page size, sort field and
 * direction, name key, address, base number), then clears or appends to listData, the same list
 * the adapter reads. Search input, the order popup, the region picker, an activity result,
 * EventBus events and pull gestures change these fields. Most of them reset pageNumber to 1 and
 * then call loadHerbal or initData.
 */
package com.solvevel.ui.fragment

import android.app.Activity
import android.content.Intent
import android.support.annotation.MainThread
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView

import com.addresspicker.huichao.addresspickerlibrary.CityPickerDialog
import com.addresspicker.huichao.addresspickerlibrary.InitAreaTask
import com.addresspicker.huichao.addresspickerlibrary.address.City
import com.addresspicker.huichao.addresspickerlibrary.address.County
import com.addresspicker.huichao.addresspickerlibrary.address.Province
import com.google.gson.Gson
import com.kotlinthree.andex.view.findView
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.WebActivity
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.wrei.widget.Banner
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.Herbal
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchHerbal
import com.solvevel.extensions.LoginEvent
import com.solvevel.extensions.RefreshGongJuEvent
import com.solvevel.extensions.getWrappedAdapter
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.LocalWebActivity
import com.solvevel.ui.adapter.YaoPuListAdapter
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.popup.OrderPopup

import kotlinx.android.synthetic.main.fragment_list.*
import kotlinx.android.synthetic.main.view_list_filter.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

@Suppress("DEPRECATION")
class YaoPuListFragment : BaseFragment() {
    override val layoutResId: Int = R.layout.fragment_list

    /**
     * Sent as bazaar in each search; it is set only through loadHerbal(String?).
     */
    private var bazzar: String? = null//验证基地编号

    /**
     * One-based page for the next request; 1 means the response replaces listData instead of being
     * appended.
     */
    private var pageNumber = 1
    private var pageSize = 10
    private var properties: Array<String> = arrayOf("createTime")
    /**
     * Stays null until an order is picked, so the first queries send createTime with no direction.
     */
    private var sort: String? = null//排序：DESC降序，ASC升序

    /**
     * The adapter is built on this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private val listData: MutableList<Herbal> = ArrayList()

    val banner: Banner by lazy {
        Banner(context)
    }
    var view_search: View? = null//搜索框
    var view_filter: View? = null//筛选
    private var key: String? = null//中药名
    private var addr: String? = null

    /**
     * Reloads the banner and the current page. Because pull-up also calls this, the banner is
     * fetched again on every page.
     */
    override fun initData() {
        loadBanner()
        loadHerbal()

        // The province list is built only once; InitAreaTask fills the same list object that is
        // later passed to the city picker dialog.
        if (provinces == null) {
            provinces = ArrayList()
            InitAreaTask(context, provinces, true).execute(0)
        }

        closeInputMethod()
    }

    /**
     * 过滤基地
     */
    fun loadHerbal(bazzar: String?) {
        // A new base number restarts paging at page 1.
        this.bazzar = bazzar

        pageNumber = 1
        loadHerbal()
    }

    private fun loadHerbal() {
        val herbal = SearchHerbal().also {
            it.bazaar = bazzar
            it.pageNumber = pageNumber
            it.pageSize = pageSize
            it.properties = properties
            it.sort = sort
            it.herbalName = key
            it.addr = addr
        }
        // The call is asynchronous; pageNumber is read again when the response arrives, not when
        // the request was sent.
        HttpApi.getInstance().getHttpInterface().searchHerbal(RequestData(herbal))
                .enqueue(object : BaseCallback<ResponseData<Paging<Herbal>>>() {
                    override fun onResponse(response: Response<ResponseData<Paging<Herbal>>>) {
                        if (pageNumber == 1) {
                            listData.clear()
                            // A null body, data or rows also makes this comparison true, because
                            // null != 0, so mode becomes 3 in that case too.
                            if (response.body()?.data?.rows?.size != 0) {
                                pullRefresh?.mode = 3
                            }
                        } else {
                            // Compares the count held before this page is added with total. With
                            // total 20 and pageSize 10, page 2 arrives with 10 held and nothing
                            // changes. Page 3 arrives with 20 held, so mode becomes 1.
                            if (response.body()?.data?.let { listData.size == it.total } == true) {
                                pullRefresh?.mode = 1
                            }
                        }
                        response.body()?.data?.rows?.let { listData.addAll(it) }
                        listView?.getWrappedAdapter()?.notifyDataSetChanged()

                        // Ends the pull indicator whether or not rows came back.
                        pullRefresh?.onRefreshComplete()
                    }
                })
    }

    /**
     * The headers are added in the order banner, search, filter, and all of them before the
     * adapter is set. Older ListView versions reject addHeaderView after setAdapter.
     */
    override fun initView() {
        createBanner()
        createSearch()
        createFilter()

        listView.dividerHeight = 0
        listView.adapter = YaoPuListAdapter(context, listData)

        initSearch()
        initFilter()

        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe
    @MainThread
    fun onRefreshGongJuEvent(event: RefreshGongJuEvent) {
        // Only a refresh for tab 0 reloads this list and scrolls it back to the top.
        if (event.tab == 0) {
            pageNumber = 1
            initData()
            listView.smoothScrollToPosition(0)
        }

    }

    @Subscribe
    fun OnLoginEvent(event: LoginEvent) {
        pageNumber = 1
        initData()
    }

    private fun initSearch() {
        val editSearch = view_search?.findView<EditText>(R.id.editSearch)
        editSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit but acts only when the field becomes empty: it clears the name
            // key and reloads.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (editSearch.text.isNullOrEmpty()) {
                    key = ""

                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }
        })
        editSearch?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter fires both down and up events; acting only on ACTION_UP sends a single
                // search.
                if (event.action == KeyEvent.ACTION_UP) {
                    key = editSearch.text.toString()

                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }

            // Returning false leaves the key event unconsumed, so the EditText still handles it.
            return@setOnKeyListener false
        }
    }

    private fun initFilter() {
        // If there is no context, popup is null and tapping the order button does nothing.
        val popup = context?.let {
            val listener = object : OrderPopup.OnOrderListener {
                override fun onOrder(type: Int, text: String) {
                    txt_order.text = text
                    // Types 0 and 1 sort by createTime and types 2 and 3 by pageView, descending
                    // for even types and ascending for odd ones. Any other type keeps the previous
                    // order but still reloads page 1.
                    when (type) {
                        0 -> {
                            properties = arrayOf("createTime");sort = "DESC"
                        }//createTime desc
                        1 -> {
                            properties = arrayOf("createTime");sort = "ASC"
                        }//createTime asc
                        2 -> {
                            properties = arrayOf("pageView");sort = "DESC"
                        }// pageView desc
                        3 -> {
                            properties = arrayOf("pageView");sort = "ASC"
                        }// pageView asc
                    }

                    pageNumber = 1
                    loadHerbal()
                }
            }
            OrderPopup(it, listener)
        }

        txt_order.visibility = View.GONE

        txt_order.setOnClickListener {
            // view_filter is the anchor and is set by createFilter during initView.
            popup?.toggleShow(view_filter!!)
        }

        txt_filter.setOnClickListener {
            showAdressDialog()
        }
    }

    private var selectProvince: Province? = null
    private var selectCity: City? = null
    private var selectCounty: County? = null
    private var provinces: ArrayList<Province>? = null
    private var dialog: CityPickerDialog? = null
    private fun showAdressDialog() {
        // The dialog is built once. The selections passed here are still null then, so later shows
        // reuse that first instance.
        if (dialog == null) {
            dialog = CityPickerDialog(activity, provinces, selectProvince, selectCity, selectCounty, object : CityPickerDialog.onCityPickedListener {
                override fun onPicked(province: Province, city: City, county: County) {
                    addr = ""
                    // A part whose areaId is "0" is left out of addr. Province "A", city "0" and
                    // county "C" give "A C". If only the province is "0", addr starts with a
                    // space.
                    if (province?.areaId != "0") {
                        addr = province.areaName
                    }
                    if (city?.areaId != "0") {
                        addr += " " + city.areaName
                    }
                    if (county?.areaId != "0") {
                        addr += " " + county.areaName
                    }

                    //重新请求
                    pageNumber = 1
                    loadHerbal()
                }

            })
        }

        dialog?.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    jsonFilter = data?.getStringExtra("filter")
                    // The "filter" extra is a JSON object, and only its addr entry is used. Other
                    // keys in it are ignored.
                    val filter = Gson().fromJson(jsonFilter, MutableMap::class.java)
                    addr = filter["addr"] as String?

                    //重新请求
                    pageNumber = 1
                    loadHerbal()
                }
            }
        }
    }

    var jsonFilter: String? = null

    override fun initListener() {
        pullRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }

            // Moves to the next page before reloading; onResponse then appends instead of
            // clearing.
            override fun onPullUpRefresh() {
                pageNumber += 1
                initData()
            }
        })
    }

    private fun loadBanner() {
        HttpApi.getInstance().getHttpInterface().searchDrugRingBanner(RequestData(null)).enqueue(object : BaseCallback<ResponseData<List<com.solvevel.data.Banner>?>>() {
            override fun onResponse(response: Response<ResponseData<List<com.solvevel.data.Banner>?>>) {
                // The response may arrive after the fragment's view is gone; in that case the
                // banner is not touched.
                if (view == null) return
                val views = ArrayList<View>()
                val imgUrls = ArrayList<String>()
                response.body()?.data?.forEach { item ->
                    views.add(ImageView(context).also {
                        it.scaleType = ImageView.ScaleType.CENTER_CROP
                        GlideUtils.loadImage(context, it, item.imgUrl)
                        // A non-empty linkUrl opens that page in WebActivity. Otherwise
                        // contentInfo is passed as "ContentInfo" to LocalWebActivity.
                        it.setOnClickListener(View.OnClickListener {
                            if (item.linkUrl?.isNotEmpty() == true) {
                                //跳转网页
                                WebActivity.go(item.linkUrl, "")
                            } else {
                                //跳转内置网页，内容在contentInfo
                                PageUtils.startActivity(LocalWebActivity::class.java, Intent().putExtra("ContentInfo", item.contentInfo))
                            }
                        })
                    })
                    imgUrls.add(item.imgUrl)
                }

                // Replaces the banner pages with one ImageView per returned item; an empty or
                // missing list gives no pages.
                banner.setViews(views)
            }

        })
    }

    protected fun createBanner() {
        // The banner spans the list width and is 230dp high, converted to pixels for this device.
        banner.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dp2px(context, 230f).toInt())

        // Removing the banner before adding it keeps repeated calls from adding the same banner
        // header twice.
        listView?.removeHeaderView(banner)
        listView?.addHeaderView(banner)
    }

    private fun createSearch() {
        view_search = layoutInflater.inflate(R.layout.view_list_search, null)
        // The edit_search child is hidden. The EditText looked up in initSearch uses the id
        // editSearch.
        view_search?.findView<View>(R.id.edit_search)?.visibility = View.GONE

        listView?.removeHeaderView(view_search)
        listView?.addHeaderView(view_search)
    }

    protected fun createFilter() {
        // Each call inflates a new filter view; initFilter and its popup anchor use whichever view
        // is stored here.
        view_filter = layoutInflater.inflate(R.layout.view_list_filter, null)

        listView?.removeHeaderView(view_filter)
        listView?.addHeaderView(view_filter)
    }
}
