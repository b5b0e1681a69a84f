/*
 * Toggles support on one review row. The click sends that row's id to saveUserReviewDrugLike. On
 * response it flips checkSupport, moves the support count by one locally and redraws the adapter.
 */
package com.solvevel.ui.activity

import android.view.View
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import retrofit2.Response

class HangQingDetailActivityPingLunListAdapterDianZanClickListener(private val adapter: HangQingDetailActivity.PingLunListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        HttpApi.getInstance().httpInterface
                .saveUserReviewDrugLike(RequestData(adapter.activity.reviewListData[position].id))
                .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                    override fun onResponse(response: Response<ResponseData<Boolean>>) {
                        // The count moves against the old state. A checked row with support 5
                        // drops to 4 and becomes unchecked, while an unchecked row with 5 rises to
                        // 6.
                        if (adapter.activity.reviewListData[position].checkSupport) {
                            adapter.activity.reviewListData[position].support--
                        } else {
                            adapter.activity.reviewListData[position].support++
                        }
                        // Flipped after the count so that the branch above reads the state from
                        // before this click.
                        adapter.activity.reviewListData[position].checkSupport = !adapter.activity.reviewListData[position].checkSupport
                        adapter.notifyDataSetChanged()
                    }
                })
    }

}
