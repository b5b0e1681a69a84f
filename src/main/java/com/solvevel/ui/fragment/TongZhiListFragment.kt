/*
 * Loads a paged list of UserInform records from the server into a ListView, with an optional
 * search key, pull-to-refresh paging and an empty-state layout. pageNumber, key and listData are
 * state shared by all triggers. Enter in the search box, clearing the box, a pull gesture, a
 * LoginEvent or reload each set pageNumber (and sometimes key) and then call initData. Its
 * callback clears or appends to listData and refreshes the adapter. A request for page 1 replaces
 * the list, and any higher page appends to it.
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
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.data.UserInform
import com.solvevel.extensions.LoginEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.TongZhiListAdapter
import com.solvevel.ui.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Response

class TongZhiListFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_list

    /**
     * Page sent by the next initData call; it is set back to 1 to restart and raised by one on
     * pull-up before the request goes out.
     */
    private var pageNumber = 1
    private val pageSize = 10
    /**
     * Rows shown so far; it is handed to the adapter in initView and changed only in onResponse,
     * which then calls notifyDataSetChanged.
     */
    private val listData = mutableListOf<UserInform>()
    /**
     * Search key sent with each request; null until a search is submitted, then the submitted
     * text, or an empty string after the box is cleared.
     */
    private var key: String? = null

    override fun initData() {
        val search = Search()
        search.pageNumber = this.pageNumber
        search.pageSize = pageSize
        search.key = key

        HttpApi.getInstance().getHttpInterface()
            .seachUserInform(RequestData(search))
            .enqueue(object : BaseCallback<ResponseData<Paging<UserInform>>>() {

                override fun onResponse(response: Response<ResponseData<Paging<UserInform>>>) {
                    // The reply can arrive after the fragment's view is gone, and requireView
                    // would then throw, so the callback does nothing in that case.
                    if (view == null) return
                    if (pageNumber == 1) {
                        listData.clear()
                        // Only an empty rows list shows the empty layout; if the body, data or
                        // rows is null, the comparison is false and the else branch runs.
                        if (response.body()?.data?.rows?.size == 0) {
                            requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)
                                ?.setMode(3)
                            requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                        }
                    } else {
                        // Compares the count held before this page's rows are added with the
                        // server total. With pageSize 10 and total 25, pages 2 and 3 bring the
                        // list to 20 and 25, and only a fourth pull finds 25 == 25 and sets mode
                        // 1.
                        if (response.body()?.data != null && listData.size == response.body()?.data?.total) {
                            requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)
                                ?.setMode(1)
                        }

                    }
                    // Rows are appended for every page; on page 1 the list was just cleared, so it
                    // ends up holding only the fresh rows.
                    response.body()?.data?.rows?.let { listData.addAll(it) }
                    (requireView().findViewById<ListView>(R.id.listView)?.adapter as? BaseAdapter)?.apply {
                        this.notifyDataSetChanged()
                    }
                    requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)
                        ?.onRefreshComplete()

                }
            })

    }

    override fun initView() {
        requireView().findViewById<View>(R.id.view_search).visibility = View.VISIBLE
        requireView().findViewById<ListView>(R.id.listView).dividerHeight = 0
        requireView().findViewById<ListView>(R.id.listView).adapter =
            TongZhiListAdapter(context, listData)
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initView run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /** 从第一页重新加载 */
    fun reload() {
        pageNumber = 1
        initData()
    }

    /**
     * Any LoginEvent posted on the default bus restarts the list from page 1 with the current key.
     */
    @Subscribe
    fun OnLoginEvent(loginEvent: LoginEvent) {
        pageNumber = 1
        this.initData()
    }

    override fun initListener() {
        requireView().findViewById<EditText>(R.id.edit_search)
            ?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Only an emptied box acts here, clearing the key and reloading page 1; typed
                    // text is not searched until Enter is pressed.
                    if (requireView().findViewById<EditText>(R.id.edit_search).text.isNullOrEmpty()) {
                        key = ""
                        pageNumber = 1
                        initData()
                        closeInputMethod()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        requireView().findViewById<EditText>(R.id.edit_search)
            .setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Enter arrives as a down event and an up event; acting on the up event
                        // only sends one request per press.
                        if (event.action == KeyEvent.ACTION_UP) {
                            key =
                                requireView().findViewById<EditText>(R.id.edit_search).text.toString()
                            pageNumber = 1
                            initData()
                            closeInputMethod()
                        }
                    }

                    // Returning false leaves the key event unconsumed, so the EditText still gets
                    // its normal handling.
                    return false
                }
            })
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(
            object : OnRefreshListener {
                override fun onPullUpRefresh() {
                    pageNumber++
                    initData()
                }

                override fun onPullDownRefresh() {
                    pageNumber = 1
                    initData()
                }

            }
        )
    }
}
