/*
 * Loads a list of GroupInfo items from the server into the same mutable list that the list view's
 * adapter reads, and reloads it on pull-to-refresh. initView binds the adapter to listData, so
 * initData refills that list in place and then notifies the adapter instead of replacing the list.
 * Both pull directions call initData, so every refresh reloads the full list rather than adding a
 * page.
 */
package com.solvevel.ui.activity

import android.view.View
import android.widget.BaseAdapter
import android.widget.ListView

import com.wj.refresh.OnRefreshListener
import com.wj.refresh.PullRefreshLayout
import com.solvevel.R
import com.solvevel.data.GroupInfo
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.WoDeQunListAdapter
import com.solvevel.ui.base.BaseFragment

import retrofit2.Response

class WoDeQunFragment : BaseFragment() {

    private var listData: MutableList<GroupInfo> = mutableListOf()

    override fun initData() {
        HttpApi.getInstance().getHttpInterface().searchAddGroupOwnerInfoList(RequestData("")).enqueue(object:BaseCallback<ResponseData<MutableList<GroupInfo>>>(){
            override fun onResponse(response: Response<ResponseData<MutableList<GroupInfo>>>) {
                // The response can arrive after the fragment's view is gone, and requireView()
                // would then throw, so the handler stops here.
                if (view == null) return
                // The list is cleared even when the body is null, so a failed response leaves the
                // list empty.
                listData.clear()
                response.body()?.data?.let { listData.addAll(it) }
                val data=response.body()?.data
                // The empty layout is shown only when a body with a non-null, zero-length list
                // arrives; a null body or null data hides it, even though the list is then empty.
                if (response.body()!=null && data!=null &&data.size==0){
                    requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.VISIBLE
                }else{
                    requireView().findViewById<View>(R.id.layout_empty)?.visibility = View.GONE
                }
                // The adapter was set in initView; notifying it makes the list view redraw from
                // the refilled listData.
                requireView().findViewById<ListView>(R.id.listView)?.adapter?.let {
                    (it as BaseAdapter).notifyDataSetChanged()
                }
                // Ends the refresh animation after either pull gesture.
                requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh)?.onRefreshComplete()
            }
        })
    }

    override fun initView() {
        // The adapter gets the host activity's "type" extra (0 when missing) and a fixed 1; if the
        // fragment has no activity, no adapter is set.
        requireView().findViewById<ListView>(R.id.listView).adapter = activity?.let { WoDeQunListAdapter(it,listData,it.intent.getIntExtra("type",0),1) }
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh).setMode(1)
    }

    override fun initListener() {
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(object :OnRefreshListener{
            override fun onPullUpRefresh() {
                initData()
            }

            override fun onPullDownRefresh() {
                initData()
            }
        })
    }

    override val layoutResId: Int get() {
        return R.layout.fragment_list
    }
}
