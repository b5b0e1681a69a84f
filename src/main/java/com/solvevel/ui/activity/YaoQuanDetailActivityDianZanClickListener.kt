/*
 * Sends a like request for the article identified by the activity's "id" intent extra. It then
 * restyles the like text and icon from the Boolean the server returns, and refreshes the like
 * list.
 */
package com.solvevel.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvevel.R
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import retrofit2.Response

class YaoQuanDetailActivityDianZanClickListener(
    private val activity: YaoQuanDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        HttpApi.getInstance().httpInterface.saveUserLike(
            RequestData(activity.intent.getStringExtra("id"))
        ).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                val data = response.body()
                // Only data that is exactly true picks icon_up2; false, null data or a null body
                // fall to icon_up.
                if (data?.data == true) {
                    activity.findViewById<TextView>(R.id.txt_zan).setTextColor(Color.parseColor("#fe9600"))
                    activity.findViewById<ImageView>(R.id.img_zan).setImageResource(R.mipmap.icon_up2)
                } else {
                    activity.findViewById<TextView>(R.id.txt_zan).setTextColor(Color.parseColor("#636363"))
                    activity.findViewById<ImageView>(R.id.img_zan).setImageResource(R.mipmap.icon_up)
                }
                // Runs in both branches, so the like list is reloaded after every response.
                activity.initLikeData()
            }
        })
    }

}
