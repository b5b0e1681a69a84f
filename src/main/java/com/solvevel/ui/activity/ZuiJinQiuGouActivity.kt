/*
 * Shows one user's paged buy requests in a pull-to-refresh list. initData always runs the "BUY"
 * search, and the refresh listener moves pageNumber before each reload. The callback adds the
 * returned rows to listData, which the adapter reads directly, and then notifies the adapter.
 */
package com.solvevel.ui.activity

import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchSupplyBuy
import com.solvevel.data.UserRelease
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.GongQiuListAdapter
import com.solvevel.ui.base.BaseActivity

import retrofit2.Response

// 最近求购列表
class ZuiJinQiuGouActivity : BaseActivity() {

    /**
     * This is a 1-based page index sent with each request. Pull-down resets it to 1 and pull-up
     * advances it by one.
     */
    private var pageNumber = 1
    private var pageSize = 10
    /**
     * The same list instance is handed to GongQiuListAdapter, so rows added here appear once
     * notifyDataSetChanged runs.
     */
    private val listData = ArrayList<UserRelease>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_zuijin_qiugou
    }

    override fun initView() {
        initTitle("最近求购")
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = GongQiuListAdapter(this, listData)
    }

    override fun initListener() {
        val pullRefresh = findViewById<PullRefreshLayout>(R.id.pullRefresh)
        pullRefresh.setOnRefreshListener(object : OnRefreshListener{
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

    override fun initData() {
        loadGongQiu("BUY")
    }

    private fun loadGongQiu(type: String){
        val search = SearchSupplyBuy()
        search.pageNumber = pageNumber
        search.pageSize = pageSize
        // The user whose requests are listed comes from the "id" extra of the launching Intent.
        search.userId = intent.getStringExtra("id")
        // Picks the endpoint by type: "BUY" and "SUPPLY" each have their own search, and any other
        // value uses the combined search.
        val call = when(type){
            "BUY" -> {
                HttpApi.getInstance().httpInterface.searchBuy(RequestData(search))
            }
            "SUPPLY" -> {
                HttpApi.getInstance().httpInterface.searchSupply(RequestData(search))
            }
            else -> {
                HttpApi.getInstance().httpInterface.searchSupplyBuy(RequestData(search))
            }
        }
        call.enqueue(object : BaseCallback<ResponseData<Paging<UserRelease>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<UserRelease>>>) {
                // Page 1 is a fresh load, so old rows are cleared before the new ones are added
                // below.
                if (pageNumber==1){
                    listData.clear()
                    if (response.body()?.data?.rows?.isEmpty() == true){
                        findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    }else{
                        // A non-empty first page switches the refresh layout to mode 3 and hides
                        // the empty view.
                        findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(3)
                        findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                }else{
                    // This is the size before the current page is added. With total 25 and
                    // pageSize 10, pages 1 to 3 bring it to 10, 20 and 25, so the next pull-up
                    // finds 25 == total.
                    val size = listData.size
                    response.body()?.let{
                        it.data?.let{
                            // all rows loaded: stop pull-up loading
                            if (size==it.total)
                                findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(1)
                        }
                    }
                }
                listData.addAll(response.body()?.data?.rows!!)
                (findViewById<ListView>(R.id.listView)?.adapter as BaseAdapter?)?.notifyDataSetChanged()
                findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }
}
