/*
 * Handles a release response for FaBuHuoCheActiviy. A new entry with no id gets a prompt that
 * either closes the page or opens ZhiDingActivity with the returned data and type STICK_TRUCKS.
 */
package com.solvevel.ui.activity

import android.content.DialogInterface
import android.content.Intent
import com.melritor.tioappshell.PageUtils
import com.solvevel.AlertDialogUtils
import com.solvevel.Util
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import retrofit2.Response

class FaBuHuoCheActiviyReleaseCallback(private val activity: FaBuHuoCheActiviy) :
        BaseCallback<ResponseData<String>>() {
    override fun onResponse(response: Response<ResponseData<String>>) {
        // With an id set, no prompt appears and the activity stays open.
        if (activity.id == null) {
            AlertDialogUtils.showPromptDialog("发布成功", "该信息尚未置顶,置顶后,更多用户能查看此条信息", "取消", "去置顶", DialogInterface.OnClickListener { d, which ->
                activity.finish()
            }, DialogInterface.OnClickListener { d, which ->
                PageUtils.startActivity(ZhiDingActivity::class.java, Intent().putExtra("id",response.body()?.data).putExtra("type","STICK_TRUCKS"))
                activity.finish()
            })
        }
        // These steps run on both paths, as soon as the prompt is shown rather than after a button
        // is pressed.
        activity.dismissLoadingDialog()
        Util.sendTabEvent(1,2)
    }
}
