/*
 * Toggles a like on one review by sending the review's id to the server. It then updates the local
 * count and checkSupport flag without refetching, and redraws the list.
 */
package com.solvevel.ui.activity

import android.view.View
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import retrofit2.Response

class YaoQuanDetailActivityPingLunDianZanClickListener(
    private val adapter: YaoQuanDetailActivity.PingLunListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        HttpApi.getInstance().httpInterface.userArticleReviewLike(
            RequestData(adapter.activity.reviewListData[position - 1].id)
        ).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                // Adjusts support from the flag before it flips: if checkSupport was true, support
                // 5 becomes 4; if false, 5 becomes 6. The reply body is not read.
                if(adapter.activity.reviewListData[position - 1].checkSupport) adapter.activity.reviewListData[position - 1].support = adapter.activity.reviewListData[position - 1].support - 1 else adapter.activity.reviewListData[position - 1].support = adapter.activity.reviewListData[position - 1].support + 1
                adapter.activity.reviewListData[position - 1].checkSupport = !adapter.activity.reviewListData[position - 1].checkSupport
                adapter.notifyDataSetChanged()
            }
        })
    }

}
