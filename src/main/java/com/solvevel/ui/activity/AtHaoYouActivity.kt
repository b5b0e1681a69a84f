/*
 * Shows a searchable, paged friend list and, for type 0, returns the selected friends to the
 * caller. initView binds the adapter to listData, and initData fetches the page set by pageNumber,
 * pageSize and name, then clears or appends rows. Each pull, search clear and Enter press sets
 * pageNumber before calling initData.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Article
import com.solvevel.data.Friend
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.HaoYouListAdapter
import com.solvevel.ui.base.BaseActivity
import retrofit2.Response
import java.util.ArrayList

/**
 * 好友列表。@好友
 */

class AtHaoYouActivity : BaseActivity() {

    override fun getLayoutResId(): Int
        = R.layout.activity_at_haoyou

    /**
     * The request copies the fields now, but the callback rereads pageNumber on arrival, so a
     * change in between selects the branch by the newer value.
     */
    override fun initData() {
        val friend = Search()
        friend.pageNumber = pageNumber
        friend.pageSize = pageSize
        friend.name = name
        HttpApi.getInstance().httpInterface.searchFriendList(RequestData(friend)).enqueue(object : BaseCallback<ResponseData<Paging<Friend>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<Friend>>>) {
                // Page 1 replaces the list: it clears the old rows and shows the empty layout only
                // when zero rows came back.
                if (pageNumber == 1) {
                    listData.clear()
                    if (response.body()?.data?.rows?.size == 0) {
                        findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    } else {
                        findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(3)
                        findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                } else {
                    val dataSize = listData.size
                    response.body()?.data?.let {
                        // Compares rows held before this page is added with the server total; for
                        // example, 20 held rows and a total of 20 on page 3 switch the layout to
                        // mode 1.
                        if (dataSize == it.total) {
                            findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(1)
                        }
                    }
                }
                // Requires body, data and rows to be non-null, since !! throws otherwise;
                // notifyDataSetChanged works because the adapter holds this same list.
                listData.addAll(response.body()?.data?.rows!!)
                (findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    private var pageNumber = 1
    private val pageSize = 10
    private var name: String? = ""

    /**
     * Shared by reference with HaoYouListAdapter; rows are cleared or added in place and the list
     * object is never replaced.
     */
    val listData: MutableList<Friend> = ArrayList()

    override fun initView() {
        // Type 0 shows the confirm button; the type and the optional Article extra also go to the
        // adapter.
        val type = intent.getIntExtra("type", 0)
        findViewById<TextView>(R.id.txt_sure).visibility = if (type == 0) View.VISIBLE else View.GONE
        findViewById<ListView>(R.id.listView).adapter = HaoYouListAdapter(this, listData, type, intent.getSerializableExtra("data") as Article?)
    }


    override fun initListener() {
        findViewById<TextView>(R.id.txt_cancel).setOnClickListener { finish() }

        findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object : OnRefreshListener {
            // Pull-up moves to the next page, whose rows are appended; pull-down restarts at page
            // 1, which replaces the list.
            override fun onPullUpRefresh() {
                pageNumber++
                initData()
            }

            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }
        })

        findViewById<TextView>(R.id.txt_sure).setOnClickListener {
            // Selected friends yield two arrays in the same order, ids as "userAssigns" and
            // nikeName values as "names"; with nothing selected the click does nothing and the
            // screen stays open.
            val listIds = listData.filter { friend -> friend.select }
            if (listIds.isNotEmpty()) {
                val list = arrayOfNulls<String>(listIds.size)
                listIds.forEachIndexed { index, friend ->
                    list[index] = friend.id
                }

                setResult(Activity.RESULT_OK, Intent().putExtra("userAssigns", list).putExtra("names", listIds.map { it.nikeName }.toTypedArray()))
                finish()
            }
        }

        findViewById<EditText>(R.id.edit_search)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only clearing the box reloads, resetting name and page to the unfiltered list;
                // typed text waits for Enter.
                if (findViewById<EditText>(R.id.edit_search).text == null ||
                        findViewById<EditText>(R.id.edit_search).text.isEmpty()) {
                    name = ""
                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        findViewById<EditText>(R.id.edit_search).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // The listener sees both key-down and key-up of Enter; acting only on up sends one
                // search per press.
                if (event.action == KeyEvent.ACTION_UP) {
                    name = findViewById<EditText>(R.id.edit_search).text.toString()
                    pageNumber = 1
                    initData()
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still handles it.
            false
        }
    }
}
