/*
 * Sends a like request carrying only the post's id. When the BaseCallback delivers onResponse, it
 * flips the local like state, adjusts likeNumber by one and redraws the list. The same request is
 * sent whether the user is liking or unliking.
 */
package com.solvevel.ui.adapter

import android.view.View
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import retrofit2.Response

internal class YaoQuanListAdapterDianZanClickListener(val adapter: YaoQuanListAdapter, val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        HttpApi.getInstance().httpInterface.saveUserLike(RequestData(adapter.listData[position].id)).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                // The count is adjusted from the old isLike before the flag is flipped. For
                // example, isLike true with 5 likes becomes 4 likes with isLike false.
                if (adapter.listData[position].isLike) {
                    adapter.listData[position].likeNumber--
                } else {
                    adapter.listData[position].likeNumber++
                }
                adapter.listData[position].isLike = !adapter.listData[position].isLike
                adapter.notifyDataSetChanged()
            }
        })
    }
}
