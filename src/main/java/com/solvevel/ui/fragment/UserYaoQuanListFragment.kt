/*
 * Shows one user's articles, page by page, in a ListView with pull-to-refresh. It has a header
 * view that shows the total count and holds an order picker. Each request sends pageNumber,
 * pageSize, the intent "id" extra and the current releaseType. Pull-down and any picker choice
 * reset to page 1, and pull-up moves to the next page. The response callback fills the shared
 * listData, updates the header counter and notifies the adapter. Jzvd video playback is released
 * when the fragment becomes invisible and on every list scroll.
 */
package com.solvevel.ui.fragment

import android.view.View
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import cn.jzvd.Jzvd

import com.kotlinthree.andex.view.findView
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Article
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SearchArticle
import com.solvevel.extensions.getWrappedAdapter
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.YaoQuanListAdapter
import com.solvevel.ui.base.BaseFragment
import com.solvevel.ui.widget.ItemPicker

import retrofit2.Response

class UserYaoQuanListFragment : BaseFragment() {

    override val layoutResId: Int
        get() = R.layout.fragment_list

    var pageNumber: Int = 1
    val pageSize: Int = 10
    val listData = mutableListOf<Article>()

    /**
     * Stays null until the user picks an option and is sent as-is in each query. The picker's
     * first option sets true and the other sets false.
     */
    var releaseType: Boolean? = null
    /**
     * Inflated in initView, so it is null until then, which is why every use goes through a safe
     * call.
     */
    private var mViewCounter: View ? = null

    override fun initData() {
        val searchQuery = SearchArticle()
        searchQuery.pageNumber = pageNumber
        searchQuery.pageSize = pageSize
        searchQuery.userId = activity?.intent?.getStringExtra("id")
        searchQuery.releaseType = releaseType
        val call = HttpApi.getInstance().httpInterface.searchUserArticle(RequestData(searchQuery))
        call.enqueue(object: BaseCallback<ResponseData<Paging<Article>>>() {
            override fun onResponse(response: Response<ResponseData<Paging<Article>>>) {
                // The callback may outlive the fragment's view, and requireView would then throw.
                if (view == null) return
                if (pageNumber == 1) {
                    listData.clear()
                    // A null body, data or rows fails the `== true` test and takes the non-empty
                    // branch.
                    if (response.body()?.data?.rows?.isEmpty() == true) {
                        requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(3)
                        requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                    }
                }
                else {
                    // This uses the size from before this response's rows are added, so setMode(1)
                    // fires on the response after the one that reaches total.
                    if (response.body()?.data?.total == listData.size) {
                        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.setMode(1)
                    }
                }

                response.body()?.data?.rows?.let { listData.addAll(it) }
                mViewCounter?.findView<TextView>(R.id.txt_counter)?.let {
                    // If body or data is null, the interpolation puts the text "null" into the
                    // counter.
                    it.text = "全部药圈(${response.body()?.data?.total})"
                }
                // Once a header is added, ListView holds a header-wrapping adapter, so the notify
                // call goes through getWrappedAdapter rather than the adapter that was set.
                requireView().findViewById<ListView>(R.id.listView)?.getWrappedAdapter()?.notifyDataSetChanged()
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Playback is released whenever the fragment is reported invisible, so a video does not
        // keep playing on a hidden page.
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos()
        }
    }

    override fun initView() {

        val listView = requireView().findViewById<ListView>(R.id.listView)
        listView.adapter = YaoQuanListAdapter(context, listData)

        // The header is added after the adapter is set, so it occupies position 0 ahead of the
        // article rows.
        mViewCounter = layoutInflater.inflate(R.layout.view_yaoquan_counter, null)
        requireView().findViewById<ListView>(R.id.listView)?.addHeaderView(mViewCounter)
    }

    override fun initListener() {

        requireView().findViewById<ListView>(R.id.listView).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Every scroll hands the visible range to Jzvd so it can release playback based on
                // which items are still on screen.
                Jzvd.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount)
            }
        })

        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener (object : OnRefreshListener{

            override fun onPullUpRefresh() {
                pageNumber += 1
                initData()
            }

            override fun onPullDownRefresh() {
                pageNumber = 1
                initData()
            }
        })

        mViewCounter?.findView<TextView>(R.id.txt_order)?.let { txtOrder ->
            txtOrder.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    ItemPicker(context, mutableListOf<String>("原创", "全部"))?.let { picker ->
                        picker.setListenner(object : ItemPicker.OnPickerListenner {
                            override fun onPicker(position: Int) {
                                // Going back to page 1 makes the response clear the old rows
                                // before the newly filtered ones are added.
                                pageNumber = 1
                                // Index 0 is the first of the two labels passed to ItemPicker, and
                                // every other index is treated as the second.
                                if (position == 0) {
                                    releaseType = true
                                    txtOrder.text = "原创"
                                } else {
                                    releaseType = false
                                    txtOrder.text = "全部"
                                }
                                initData()
                            }
                        })
                        picker.show()
                    }
                }
            })
        }
    }

}
