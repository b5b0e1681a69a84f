/*
 * Toggles following of the author of the post at position by sending an ATTENTION_USER request
 * with that author's id. The follow button is disabled while the request is pending. On response
 * it re-enables the button, shows a toast chosen from the state before the toggle, flips
 * isAttention on the author's posts in the list and redraws.
 */
package com.solvevel.ui.adapter

import android.view.View
import com.kotlinthree.andex.component.toast
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SaveUserAttention
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import retrofit2.Response

internal class YaoQuanListAdapterGuanZhuClickListener(val adapter: YaoQuanListAdapter, val position: Int, val holder: YaoQuanListAdapter.ViewHolder)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        val attention = SaveUserAttention()
        attention.followType = "ATTENTION_USER"
        var userId = adapter.listData[position].userId
        attention.objId = arrayOf(userId)
        // Disabling the button blocks repeat taps until the response arrives.
        holder.txt_guanzhu?.isEnabled = false
        HttpApi.getInstance().httpInterface.saveUserAttention(RequestData(attention)).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                holder.txt_guanzhu?.isEnabled = true
                // This reads isAttention before the loop below flips it, so true here means the
                // action just taken was an unfollow.
                adapter.context?.toast(if (adapter.listData[position].isAttention) "已取消关注" else "关注成功")
                // Every post whose userId matches changes together. For example, three posts by
                // one author all flip.
                adapter.listData.forEach {
                    if (it.userId == userId) {
                        it.isAttention = !it.isAttention
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
    }
}
