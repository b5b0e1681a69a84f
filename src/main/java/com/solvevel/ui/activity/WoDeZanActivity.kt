/*
 * Shows the user's liked articles as a pull-to-refresh list that loads ten at a time from the
 * searchUserLike request. Pulling down or up sets pageNumber, and initData then sends that page.
 * The callback resets or extends the shared listData, which the list adapter displays, and tells
 * the adapter to redraw. The empty-state layout and the refresh mode are set from the first page,
 * and again when everything has loaded.
 */
package com.solvevel.ui.activity

import android.view.View
import android.widget.BaseAdapter
import cn.jzvd.JzvdStd
import com.wj.refresh.OnRefreshListener
import com.solvevel.R
import com.solvevel.data.Article
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchArticle
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.YaoQuanListAdapter
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_wode_zan.*
import retrofit2.Response

class WoDeZanActivity : BaseActivity() {
    /**
     * The page to request next; it is 1-based, so 1 means a fresh load that replaces the list.
     */
    var pageNumber = 1
    val pageSize = 10
    /**
     * This is the same list that is passed to the adapter, so it is changed in place and never
     * replaced.
     */
    val listData: MutableList<Article> = arrayListOf()
    override fun getLayoutResId(): Int {
        return R.layout.activity_wode_zan
    }

    override fun initData() {
        val searchArticle = SearchArticle()
        searchArticle.pageNumber = pageNumber
        searchArticle.pageSize = pageSize
        HttpApi.getInstance().httpInterface.searchUserLike(RequestData(searchArticle)).enqueue(object :
                BaseCallback<ResponseData<Paging<Article>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<Article>>>) {
                when {
                    // Only page 1 clears earlier rows. The empty view shows only when rows is a
                    // non-null empty list; a null rows falls into the else branch.
                    pageNumber == 1 -> {
                        listData.clear()
                        val rows = response.body()?.data?.rows
                        if (rows != null && rows.isEmpty()) {
                            layout_empty?.visibility = View.VISIBLE
                        } else {
                            pullRefresh?.mode = 3
                            layout_empty?.visibility = View.GONE
                        }
                    }
                    else -> {
                        // This size is read before the new rows are added, so it is compared with
                        // the total of rows already held; for example, 20 held with total 20
                        // switches the mode to 1.
                        val size = listData.size
                        if (null != response.body() && null != response?.body()?.data && size == response.body()?.data?.total) {
                            pullRefresh?.mode = 1
                        }
                    }
                }
                // Rows are added for every page after the branch above, so page 1 ends up with
                // exactly its own rows.
                val rows = response.body()?.data?.rows
                listData.addAll(rows!!)
                (listView?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                pullRefresh?.onRefreshComplete()
            }

        })
    }

    override fun initView() {
        initTitle("我的赞")

        listView.adapter = YaoQuanListAdapter(this, listData)
    }

    override fun initListener() {
        pullRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onPullDownRefresh() {
                // Going back to page 1 makes the callback clear listData before adding rows.
                pageNumber = 1
                initData()
            }

            override fun onPullUpRefresh() {
                // The page is increased before the request, so page 2 asks for items 11 to 20.
                pageNumber += 1
                initData()
            }
        })
    }


    override fun onBackPressed() {
        // If the video player uses the back press, for example to leave full screen, the activity
        // stays open.
        if (JzvdStd.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
