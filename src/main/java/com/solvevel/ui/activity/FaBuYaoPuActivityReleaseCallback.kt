/*
 * Handles the release response for FaBuYaoPuActivity. A null activity id leads to a prompt dialog
 * before the screen closes; otherwise the screen closes at once. Either way the loading dialog is
 * dismissed, a tab event is sent and a toast is shown, and a failed call also dismisses the
 * loading dialog.
 */
package com.solvevel.ui.activity

import android.content.DialogInterface
import android.content.Intent

import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.PageUtils
import com.solvevel.AlertDialogUtils
import com.solvevel.Util
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback

import retrofit2.Call
import retrofit2.Response

class FaBuYaoPuActivityReleaseCallback internal constructor(private val activity: FaBuYaoPuActivity) : BaseCallback<ResponseData<Boolean>>() {
    override fun onResponse(response: Response<ResponseData<Boolean>>) {
        if (activity.id == null) {
            // The first listener only finishes; the second opens ZhiDingActivity with the response
            // data as "id" and type STICK_HERBAL, then finishes.
            AlertDialogUtils.showPromptDialog("发布成功", "该信息尚未置顶,置顶后,更多用户能查看此条信息", "取消", "去置顶",
                    DialogInterface.OnClickListener { _, _ -> activity.finish() },
                    { _, _ ->
                        PageUtils.startActivity(
                                ZhiDingActivity::class.java,
                                Intent().putExtra("id", response.body()?.data)
                                        .putExtra("type", "STICK_HERBAL")
                        )
                        activity.finish()
                    })

        } else {
            activity.finish()
        }
        // These three steps run on both branches, after the dialog is shown but before it is
        // answered.
        activity.dismissLoadingDialog()
        Util.sendTabEvent(1, 0)
        activity.toast("药铺申请成功，等待审核")
    }

    override fun onFailure(call: Call<ResponseData<Boolean>>, t: Throwable) {
        // The base handling runs first, then the spinner is cleared so the screen does not stay
        // blocked after a failed call.
        super.onFailure(call, t)
        activity.dismissLoadingDialog()
    }

}
