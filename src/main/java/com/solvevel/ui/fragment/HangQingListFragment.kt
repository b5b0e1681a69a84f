/*
 * Shows a paged, searchable list of Drug items below a banner header and a search header, and
 * loads both from HttpApi. initView adds the headers, binds HangQingListAdapter to the shared
 * listData and registers with EventBus. initListener wires up the search field and the
 * pull-to-refresh layout. Each reload path sets key and pageNumber first and then calls initData,
 * which requests the banner and the current page. The page callback clears listData on page 1,
 * appends the rows and notifies the adapter; callbacks stop early once the fragment's view is
 * gone.
 */
package com.solvevel.ui.fragment

import android.content.Intent
import android.support.annotation.MainThread
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import com.kotlinthree.andex.view.findView
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.WebActivity
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.wrei.widget.Banner
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.Drug
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchDrug
import com.solvevel.extensions.RefreshYaoQuanEvent
import com.solvevel.extensions.getWrappedAdapter
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.LocalWebActivity
import com.solvevel.ui.adapter.HangQingListAdapter
import com.solvevel.ui.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Response

class HangQingListFragment : BaseFragment() {

    override val layoutResId: Int get() {
        return R.layout.fragment_list
    }

    /**
     * Requests the banner and the current page together, so every caller that comes through here,
     * pull-up paging included, also fetches the banner again.
     */
    override fun initData() {
        loadBanner()
        loadData()
    }

    private var informationType: String? = null


    /**
     * Public entry for switching the category: it stores the type and restarts at page 1, but it
     * reloads only the list and not the banner.
     */
    fun loadData(informationType: String?) {
        this.informationType = informationType
        pageNumber = 1
        loadData()
    }

    /**
     * Search text sent with every request; it is null until the user searches and is reset when
     * the field is emptied.
     */
    private var key: String? = null

    /**
     * One-based page index; pull-up increments it, and every other reload path resets it to 1.
     */
    private var pageNumber = 1
    private val pageSize = 15

    /**
     * Builds the SearchDrug from the current type, page, size and key, so callers must set those
     * fields before calling.
     */
    private fun loadData() {
        val drug = SearchDrug()
        drug.informationType = informationType
        drug.pageNumber = pageNumber
        drug.pageSize = pageSize
        drug.key = key
        HttpApi.getInstance().httpInterface.searchDrugRingInformation(RequestData(drug))
            .enqueue(object : BaseCallback<ResponseData<Paging<Drug>>>() {
                override fun onResponse(response: Response<ResponseData<Paging<Drug>>>) {
                    // The reply can arrive after the view is destroyed; returning here keeps the
                    // view!! calls below from throwing.
                    if (view == null) return
                    if (pageNumber == 1) {
                        listData.clear()
                        // The mode changes unless rows is a non-null empty list: a missing body or
                        // null rows gives null != true, which is true, so mode is still set to 3.
                        if (response.body()?.data?.rows?.isEmpty() != true)
                            view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)?.mode =
                                3
                    } else {
                        // Compares the count held before this page is appended with the server's
                        // total; when they are equal, the mode is set to 1.
                        if (listData.size == response.body()?.data?.total) {
                            view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)?.mode =
                                1
                        }
                    }
                    response.body()?.data?.rows?.let { listData.addAll(it) }
                    // Headers are added in initView, so the ListView's adapter is wrapped, and
                    // notification goes through getWrappedAdapter.
                    view!!.findViewById<ListView>(R.id.listView)?.getWrappedAdapter()
                        ?.notifyDataSetChanged()
                    view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)
                        ?.onRefreshComplete()
                }
            })
    }

    /**
     * Shared by reference with HangQingListAdapter; it is only changed in place and never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    val listData: MutableList<Drug> = ArrayList()

    var view_search: View? = null
    /**
     * Created lazily from context on first use in createBanner and reused each time the header is
     * reset.
     */
    val banner: Banner by lazy { Banner(context) }

    /**
     * createBanner runs before createSearch, so the banner becomes the first header and the search
     * view sits below it; the adapter is set after both headers are added.
     */
    override fun initView() {
        createBanner()
        createSearch()
        view!!.findViewById<ListView>(R.id.listView).run {
            dividerHeight = 0
        }
        view!!.findViewById<ListView>(R.id.listView).run {
            adapter = HangQingListAdapter(this@HangQingListFragment.context, listData)
        }
        // Guards against a second registration if initView runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Reacts only to tab 2: it reloads from page 1, banner included, and scrolls the list back to
     * the top.
     */
    @Subscribe
    @MainThread
    fun onRefreshYaoQuanEvent(event: RefreshYaoQuanEvent) {
        if (event.tab == 2) {
            pageNumber = 1
            initData()
            view!!.findViewById<ListView>(R.id.listView).smoothScrollToPosition(0)
        }
    }

    override fun initListener() {
        // view_search is null until createSearch runs; in that case the safe calls skip both
        // search listeners.
        val editSearch = view_search?.findView<EditText>(R.id.edit_search)
        editSearch?.run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs on every edit but acts only when the field becomes empty, restoring the
                    // unfiltered list from page 1.
                    if (text.isNullOrEmpty()) {
                        key = ""
                        pageNumber = 1
                        initData()
                        closeInputMethod()
                    }
                }

            })
        }
        editSearch?.run {
            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Enter produces both DOWN and UP events; acting on UP alone runs the search
                    // once. Returning false leaves the event to other handlers.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event?.action == KeyEvent.ACTION_UP) {
                            key = text.toString()
                            pageNumber = 1
                            initData()
                            closeInputMethod()
                        }
                    }
                    return false
                }
            })
        }
        view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)
            .setOnRefreshListener(object : OnRefreshListener {
                // Pull-up loads the next page and appends it; pull-down starts again at page 1.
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

    /**
     * Builds one ImageView per banner entry, each loading imgUrl. A click opens linkUrl in
     * WebActivity when it is present; otherwise it starts LocalWebActivity with contentInfo under
     * the "ContentInfo" extra.
     */
    private fun loadBanner() {
        HttpApi.getInstance().httpInterface.searchDrugRingBanner(RequestData(null))
            .enqueue(object : BaseCallback<ResponseData<List<com.solvevel.data.Banner>>>() {
                override fun onResponse(response: Response<ResponseData<List<com.solvevel.data.Banner>>>) {
                    if (view == null) return
                    // A missing or empty reply still passes an empty view list to setViews.
                    val listView = ArrayList<View>()
                    response.body()?.data?.forEach { banner ->
                        listView.add(ImageView(context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            GlideUtils.loadImage(this@HangQingListFragment.context, this, banner.imgUrl)
                            setOnClickListener {
                                if (!banner.linkUrl.isNullOrEmpty())
                                    WebActivity.go(banner.linkUrl, "")
                                else {
                                    PageUtils.startActivity(
                                        LocalWebActivity::class.java,
                                        Intent().putExtra("ContentInfo", banner.contentInfo)
                                    )
                                }
                            }
                        })
                    }
                    this@HangQingListFragment.banner.setViews(listView)
                }
            })
    }


    /**
     * Inflates the search header with no parent, hides its child with id editSearch and attaches
     * it as a list header.
     */
    private fun createSearch() {
        view_search =
            layoutInflater.inflate(R.layout.view_list_search, null)
        view_search?.findView<View>(R.id.editSearch)?.visibility = View.GONE
        view!!.findViewById<ListView>(R.id.listView)?.removeHeaderView(view_search)
        view!!.findViewById<ListView>(R.id.listView)?.addHeaderView(view_search)
    }

    /**
     * Sets the banner to full width and 230dp in pixels; a ListView header needs
     * AbsListView.LayoutParams. Because banner is always the same lazy instance, removing it
     * before adding keeps a repeated call from adding it twice.
     */
    protected fun createBanner() {
        // 设置轮播view的高度
        banner.layoutParams = AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, Util.dp2px(
                context, 230.0f
            ).toInt()
        )
        view!!.findViewById<ListView>(R.id.listView)?.removeHeaderView(banner)
        view!!.findViewById<ListView>(R.id.listView)?.addHeaderView(banner)
    }
}
