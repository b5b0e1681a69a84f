/*
 * Loads a paged list of UserGallery items for one user into a ListView with pull-to-refresh. The
 * user id comes from the hosting activity's intent. pageNumber decides whether a reply replaces or
 * extends listData, and pull gestures change pageNumber before calling initData again. There is no
 * search key, and a null or empty first page toggles the empty layout.
 */
package com.solvevel.ui.fragment

import android.widget.BaseAdapter
import android.widget.ListView
import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.Paging
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.Search
import com.solvevel.data.UserGallery
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.UserGalleryListAdapter
import com.solvevel.ui.base.BaseFragment
import retrofit2.Response
import android.view.View

class UserGalleryFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_list

    private var pageNumber = 1
    /**
     * Five items per request. With a total of 12, pages 1 to 3 bring the list to 5, 10 and 12, and
     * a fourth pull-up finds 12 equal to the total and sets mode 1.
     */
    private var pageSize = 5
    private val listData = mutableListOf<UserGallery>()

    override fun initData() {
        val search = Search()
        search.pageNumber = this.pageNumber
        search.pageSize = pageSize
        // Reads the "id" extra of the hosting activity's intent on every request; with no activity
        // or no such extra, the user id is null.
        search.userId = activity?.intent?.getStringExtra("id")

        HttpApi.getInstance().getHttpInterface()
            .seachUserPhoto(RequestData(search))
            .enqueue(object : BaseCallback<ResponseData<Paging<UserGallery>>>() {

                override fun onResponse(response: Response<ResponseData<Paging<UserGallery>>>) {
                    // Skips the reply when the view is already destroyed, since requireView would
                    // throw.
                    if (view == null) return
                    if (pageNumber == 1) {
                        listData.clear()
                        // A null body, data or rows makes this false, so the else branch sets mode
                        // 3 and hides the empty layout.
                        if (response.body()?.data?.rows?.size == 0) {
                            requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)
                                ?.setMode(3)
                            requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                        }
                    } else {
                        // Uses the count held before this page's rows are appended, so the mode
                        // change comes one request after the last rows arrive.
                        if (response.body()?.data != null && listData.size == response.body()?.data?.total) {
                            requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)
                                ?.setMode(1)
                        }

                    }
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
        // The adapter is built over listData, which onResponse later clears or extends before
        // notifying it.
        requireView().findViewById<ListView>(R.id.listView).adapter =
            UserGalleryListAdapter(context, listData)
    }

    override fun initListener() {
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(
            object : OnRefreshListener {
                override fun onPullUpRefresh() {
                    // The page is raised before the request, so each pull-up asks for the next
                    // page even when the previous one was the last.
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
