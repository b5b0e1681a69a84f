/*
 * Group-discovery list screen that loads groups from searchGroupOwnerInfoList, filtered by key,
 * into a ListView. Every reload goes through initData: the Enter key, clearing the search box, and
 * pulling down or up all call it. Only key changes the query, so pull-up brings back the same list
 * rather than a further page. listData is the list handed to the adapter, and each response
 * replaces its contents, toggles the empty layout and ends the refresh animation. The title bar
 * adds a right-side action that opens a web page for creating a group.
 */
package com.solvevel.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import com.melritor.tioappshell.WebActivity
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.GroupInfo
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.FaXianQunListAdapter
import com.solvevel.ui.base.BaseActivity

import retrofit2.Response

class FaXianQunActivity : BaseActivity() {
    /**
     * Starts as null, so the first load sends RequestData(null); it is set to an empty string when
     * the box is cleared and to the typed text on Enter.
     */
    private var key: String? = null

    /**
     * Handed to FaXianQunListAdapter in initView and refilled in place on each response rather
     * than replaced.
     */
    private val listData = mutableListOf<GroupInfo>()

    override fun initData() {
        val instance = HttpApi.getInstance()
        instance.httpInterface.searchGroupOwnerInfoList(RequestData(key))
            .enqueue(object : BaseCallback<ResponseData<List<GroupInfo>>>() {
                override fun onResponse(
                    response: Response<ResponseData<List<GroupInfo>>>
                ) {
                    // The list is cleared even when the body or data is null, so a failed parse
                    // leaves an empty list.
                    listData.clear()
                    response.body()?.data?.let {
                        listData.addAll(it)
                    }
                    // Only a non-null empty list shows the empty layout; a null body or null data
                    // gives a null size here, so the empty layout is hidden.
                    if (response.body()?.data?.size == 0) {
                        findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                    (findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                    // Stops the pull animation for any reload, not only those started by a pull.
                    findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
                }

            })
    }

    public override fun getLayoutResId(): Int {
        return R.layout.activity_faxianqun
    }

    public override fun initView() {
        initTitle("发现群")
        setRightTitle2("创建群", View.OnClickListener { WebActivity.go("http://app-host.example/index1.html#/createGroup", "创建群") })
        val drawable = this.resources.getDrawable(R.mipmap.icon_create_qun)

        // Adds 4dp of padding between the create-group icon set below and the right title text.
        findViewById<TextView>(R.id.txt_title_right2).compoundDrawablePadding =
            Util.dp2px(this, 4f).toInt()
        findViewById<TextView>(R.id.txt_title_right2)
            .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

        // Must run before any response arrives, since onResponse only notifies the adapter already
        // set on the list.
        findViewById<ListView>(R.id.listView).adapter = FaXianQunListAdapter(this, listData)

        findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(1)
    }

    public override fun initListener() {
        val editText = findViewById<EditText>(R.id.edit_search)
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Fires on every edit, but only acts once the box is empty: it resets key, reloads the
            // full list and hides the keyboard.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (findViewById<EditText>(R.id.edit_search).text.isNullOrEmpty()) {
                    key = ""
                    initData()
                    closeInputMethod()
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        findViewById<EditText>(R.id.edit_search).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 回车键
                    if (event.action == KeyEvent.ACTION_UP) {
                        key = findViewById<EditText>(R.id.edit_search).text.toString()
                        initData()
                    }
                    // Returning false lets the EditText still handle the key normally.
                    return false
                }
                return false
            }
        })

        findViewById<PullRefreshLayout>(R.id.pullRefresh)
            .setOnRefreshListener(object : OnRefreshListener {
                // Both pull directions rerun the same query with the current key.
                override fun onPullDownRefresh() {
                    initData()
                }

                override fun onPullUpRefresh() {
                    initData()
                }
            })

    }
}
