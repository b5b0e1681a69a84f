/*
 * Shows a paged, searchable list of Friend entries for the user id in the host activity's "id"
 * intent extra. initData sends the current page, page size, user id and key as a Search request.
 * The callback clears listData on page 1, shows or hides the empty layout, appends the rows and
 * notifies the adapter. The search field and the pull-to-refresh listeners set key and pageNumber
 * and then call initData.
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

class HaoYouFenSiListFragment : BaseFragment() {

    override val layoutResId: Int get() {
        return R.layout.fragment_list
    }

    /**
     * Every field is read when the request is built, so callers must set key and pageNumber first.
     */
    override fun initData() {
        HttpApi.getInstance().httpInterface.searchVermicelliList(
            RequestData(
                Search().apply {
                    this.pageNumber = this@HaoYouFenSiListFragment.pageNumber
                    this.pageSize = this@HaoYouFenSiListFragment.pageSize
                    // Null when there is no activity or no "id" extra.
                    userId = activity?.intent?.getStringExtra("id")
                    name = key
                }
            )
        )
            .enqueue(object : BaseCallback<ResponseData<Paging<Friend>>>() {
                override fun onResponse(response: Response<ResponseData<Paging<Friend>>>) {
                    // Replies that arrive after the view is destroyed are dropped before any
                    // view!! call.
                    if (view == null) return
                    if (pageNumber == 1) {
                        listData.clear()
                        // A non-null empty rows list shows the empty layout; anything else, a
                        // missing body included, sets the mode to 3 and hides that layout.
                        if (response.body()?.data?.rows?.isEmpty() == true) {
                            view!!.findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                        } else {
                            view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)?.mode = 3
                            view!!.findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                        }
                    } else {
                        // The count from before this page is appended is compared with total; when
                        // they are equal, the mode is set to 1.
                        if (listData.size == response.body()?.data?.total) {
                            view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)?.mode = 1
                        }
                    }
                    response.body()?.data?.rows?.let { listData.addAll(it) }
                    (view!!.findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                    view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
                }
            })
    }

    private var key: String? = null

    /**
     * One-based page index; each request asks for pageSize rows, which is 10.
     */
    private var pageNumber = 1
    private var pageSize = 10

    private val listData = ArrayList<Friend>()

    /**
     * Shows the search bar. The adapter stays null if the fragment has no activity at this point.
     */
    override fun initView() {
        view!!.findViewById<View>(R.id.view_search).visibility = View.VISIBLE
        view!!.findViewById<ListView>(R.id.listView).run {
            adapter = activity?.let {
                TianJiaHaoYouListAdapter(
                    it, listData
                )
            }
        }
    }


    override fun initListener() {
        view!!.findViewById<EditText>(R.id.edit_search)?.run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Acts only when the field becomes empty, reloading page 1 with no filter.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (view!!.findViewById<EditText>(R.id.edit_search)!!.text.isNullOrEmpty()) {
                        key = ""
                        pageNumber = 1
                        initData()
                        closeInputMethod()
                    }
                }
            })
        }
        view!!.findViewById<EditText>(R.id.edit_search).run {
            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Searches only on the Enter key's UP event; both branches return false, so
                    // the event is never consumed.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event?.action == KeyEvent.ACTION_UP) {
                            key = view!!.findViewById<EditText>(R.id.edit_search)!!.text.toString()
                            pageNumber = 1
                            initData()
                            closeInputMethod()
                        }
                        return false
                    }
                    return false
                }
            })
        }


        view!!.findViewById<PullRefreshLayout>(R.id.pullRefresh)
            .setOnRefreshListener(object : OnRefreshListener {
                // Pull-up appends the next page; pull-down restarts at page 1.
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
