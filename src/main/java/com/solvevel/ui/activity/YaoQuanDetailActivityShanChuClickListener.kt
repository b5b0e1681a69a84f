/*
 * Asks for confirmation, then marks the current article as deleted on the server by setting its
 * publicity to "DELETE". The activity finishes and posts a FaBuYaoQuanEvent on the default
 * EventBus only when the server replies with data true. Cancelling just closes the dialog.
 */
package com.solvevel.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserArticleStatus
import com.solvevel.extensions.FaBuYaoQuanEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class YaoQuanDetailActivityShanChuClickListener(
    private val activity: YaoQuanDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AlertDialog.Builder(activity)
            .setTitle("确认")
            .setMessage("确定要删除吗?")
            .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // The dialog is closed before the request is sent, so no confirmation UI
                    // remains while waiting.
                    dialog.dismiss()

                    HttpApi.getInstance().httpInterface.editUserArticleStatus(
                        RequestData(UserArticleStatus().also {
                            it.id = activity.data?.id
                            it.publicity = "DELETE"
                        })
                    ).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                        override fun onResponse(
                            response: Response<ResponseData<Boolean>>
                        ) {
                            // A false reply, null data or a null body leaves the screen open with
                            // no message.
                            if(response.body()?.data == true){
                                activity.finish()
                                // Posted after finish(); finish only schedules the close, so the
                                // post still runs in this callback.
                                EventBus.getDefault().post(FaBuYaoQuanEvent())
                            }
                        }
                    })

                }
            })
            .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
            .show()
    }
}
