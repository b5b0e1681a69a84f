/*
 * Shows the user's Herbal entries in a paged, searchable list. A footer tip appears when the user
 * data reports a releaseHerbalCount above zero. initView adds the footer and adapter over listData
 * and registers for TabEvent. initData then loads the page in pageNumber, sending key as drugName.
 * Search edits, the Enter key, pull gestures and a matching TabEvent first update key or
 * pageNumber and then call initData, so each request reads the latest state.
 */
package com.solvevel.ui.fragment

import android.support.annotation.MainThread
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import com.wj.refresh.OnRefreshListener
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.data.Herbal
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchHerbal
import com.solvevel.data.UserData
import com.solvevel.extensions.TabEvent
import com.solvevel.extensions.getWrappedAdapter
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.WoDeYaoPuListAdapter
import com.solvevel.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

class WoDeYaoPuListFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_list
    /**
     * The search term sent as drugName: null until the user searches, and "" after the field is
     * cleared.
     */
    internal var key: String? = null
    private val listData = mutableListOf<Herbal>()
    /**
     * Created in initView; the ?. calls let initData run without touching the tip while this is
     * still null.
     */
    internal var tipsView: View? = null
    private var pageNumber = 1
    private var pageSize = 10

    override fun initData() {
        val search = SearchHerbal()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        search.drugName = key
        HttpApi.getInstance().httpInterface.searchUserHerbal(RequestData(search))
                .enqueue(object : BaseCallback<ResponseData<Paging<Herbal>>>() {

                    override fun onResponse(response: Response<ResponseData<Paging<Herbal>>>) {
                        // Page 1 replaces the list, and the empty layout follows whether that
                        // first page came back empty.
                        if (pageNumber == 1) {
                            listData.clear()
                            if (response.body()?.data?.rows?.isEmpty() == true) {
                                layout_empty?.visibility = View.VISIBLE
                            } else {
                                pullRefresh?.setMode(3)
                                layout_empty?.visibility = View.GONE
                            }
                        } else {
                            if (listData.size == response.body()?.data?.total) {
                                pullRefresh?.setMode(1)
                            }
                        }
                        // Every page's rows are appended; pull-up pages add to what page 1 loaded.
                        response.body()?.data?.rows?.let { listData.addAll(it) }
                        // The list has a footer, so the update goes through getWrappedAdapter
                        // instead of a direct adapter cast.
                        listView?.getWrappedAdapter()?.notifyDataSetChanged()
                        pullRefresh?.onRefreshComplete()
                    }
                })
        // The tip is first shown from the cached application user data, so it can appear before
        // the network reply.
        val userData = YKBBApplication.instance?.userData
        if ((userData?.releaseHerbalCount ?: 0) > 0) {
            tipsView?.visibility = View.VISIBLE
        }
        // The base info is then fetched again with a null payload and stored app-wide, and the tip
        // is shown if the fresh count is above zero; nothing in this class hides the tip again.
        HttpApi.getInstance().httpInterface.seachUserBaseInfo(RequestData(null))
                .enqueue(object : BaseCallback<ResponseData<UserData>>() {

                    override fun onResponse(response: Response<ResponseData<UserData>>) {
                        YKBBApplication.instance?.userData = response.body()?.data
                        if (YKBBApplication.instance?.userData?.releaseHerbalCount!! > 0) {
                            tipsView?.visibility = View.VISIBLE
                        }
                    }
                })
    }

    override fun initView() {
        view_search.visibility = View.VISIBLE
        tipsView = layoutInflater.inflate(R.layout.view_tips, null)
        tipsView?.visibility = View.GONE
        // The footer is added before setAdapter, which older Android releases require.
        listView.addFooterView(tipsView)
        listView.adapter = WoDeYaoPuListAdapter(context, listData)
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // initView runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    @MainThread
    fun onTabEvent(event: TabEvent) {
        // Reloads from page 1 only for tab 1 with inner tab 0; for example, tab 1 with inner tab 1
        // is ignored.
        if (event.tab == 1 && event.innerTab == 0) {
            pageNumber = 1
            initData()
        }
    }

    override fun initListener() {
        edit_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Acts only when the field becomes empty: typing never queries, but clearing the
                // field resets the search and reloads every entry from page 1.
                if (edit_search.text.isNullOrEmpty()) {
                    key = ""
                    pageNumber = 1
                    initData()
                    closeInputMethod()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        edit_search.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Acts only on key-up, so one Enter press (down then up) runs one search, not two.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_UP) {
                        key = edit_search.text.toString()
                        pageNumber = 1
                        initData()
                        closeInputMethod()
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false
            }
        })
        // Pull-up asks for the next page and appends it; pull-down goes back to page 1, keeping
        // the current key.
        pullRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onPullUpRefresh() {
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
