/*
 * Toggles following the article's author by sending a follow request for activity.data.userId. On
 * response it shows a toast, sets the follow button text from the server reply and flips the
 * cached isAttention flag.
 */
package com.solvevel.ui.activity

import android.view.View
import android.widget.TextView
import com.kotlinthree.andex.component.toast
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SaveUserAttention
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import retrofit2.Response

class YaoQuanDetailActivityGuanZhuClickListener(
    private val activity: YaoQuanDetailActivity,
    private val txt_guanzhu: TextView?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val data = SaveUserAttention()
        data.followType = "ATTENTION_USER"
        data.objId = arrayOf(activity.data?.userId)

        HttpApi.getInstance().httpInterface.saveUserAttention(RequestData(data))
            .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                override fun onResponse(
                    response: Response<ResponseData<Boolean>>
                ) {
                    // The toast text is chosen from isAttention as it was before this response,
                    // since the flip happens last.
                    activity.toast(if (activity.data?.isAttention!!) "已取消关注" else "关注成功")
                    // The button text follows the server's Boolean reply, while the toast above
                    // follows the local flag.
                    if (response.body()?.data == true) txt_guanzhu?.text =
                        "已关注" else txt_guanzhu?.text = "＋关注"
                    activity.data?.isAttention = !activity.data?.isAttention!!
                }
            })
    }

}
