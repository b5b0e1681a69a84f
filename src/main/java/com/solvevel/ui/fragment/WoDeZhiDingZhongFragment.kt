package com.solvevel.ui.fragment

import android.view.View
import com.solvevel.extensions.getWrappedAdapter
import com.wj.refresh.OnRefreshListener
import com.solvevel.R
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.StickStatus
import com.solvevel.data.UserStick
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.WoDeZhiDingListAdapter
import com.solvevel.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_list.*
import retrofit2.Response

// 我的置顶: STICK_CENTRE 置顶中 / STICK_END 已完成
class WoDeZhiDingZhongFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_list
    private var status: String? = null
    private val listData = mutableListOf<UserStick>()

    fun setStatus(status: String): WoDeZhiDingZhongFragment {
        this.status = status
        return this
    }

    override fun initView() {
        listView.adapter = WoDeZhiDingListAdapter(context, if (status == "STICK_CENTRE") 0 else 1, listData)
        pullRefresh.setMode(1)
    }

    override fun initListener() {
        pullRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onPullDownRefresh() {
                initData()
            }

            override fun onPullUpRefresh() {
                pullRefresh?.onRefreshComplete()
            }
        })
    }

    override fun initData() {
        val stickStatus = StickStatus()
        stickStatus.stickStatus = status
        HttpApi.getInstance().httpInterface.searchUserStick(RequestData(stickStatus))
                .enqueue(object : BaseCallback<ResponseData<List<UserStick>>>() {
                    override fun onResponse(response: Response<ResponseData<List<UserStick>>>) {
                        listData.clear()
                        response.body()?.data?.let { listData.addAll(it) }
                        layout_empty?.visibility = if (listData.isEmpty()) View.VISIBLE else View.GONE
                        listView?.getWrappedAdapter()?.notifyDataSetChanged()
                        pullRefresh?.onRefreshComplete()
                    }
                })
    }
}
