package com.solvevel.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.GlideUtils
import com.solvevel.R
import com.solvevel.data.Article
import com.solvevel.data.BuyDetail
import com.solvevel.data.EntrepotDetail
import com.solvevel.data.Friend
import com.solvevel.data.GroupInfo
import com.solvevel.data.Herbal
import com.solvevel.data.SuppyDetail
import com.solvevel.data.TrucksDetail

/**
 * 站内分享: 显示要转发的内容(type 1 药圈/2 行情 data, 3 药铺 data2, 5 供应 data3, 6 求购 data4,
 * 7 仓库 data5, 8 货车 data6, 或图片 path), 确认后作为聊天消息发给好友 at 或群 at2。
 * 发送成功后关闭所在页面并 RESULT_OK。context 为所在页面(调用方在 apply 中读 context.intent)。
 */
class ZhuanFaDialog(val context: Activity) {
    private val dialog = Dialog(context)
    var type = 0
    var messageType = 1 // 打开分享页时的 type
    var data: Article? = null
    var data2: Herbal? = null
    var data3: SuppyDetail? = null
    var data4: BuyDetail? = null
    var data5: EntrepotDetail? = null
    var data6: TrucksDetail? = null
    var path: String? = null
    var at2: GroupInfo? = null
    private var at: Friend? = null

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_zhuanfa)
        dialog.window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<TextView>(R.id.txt_zf_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.txt_zf_send).setOnClickListener { send() }
    }

    fun setAt(friend: Friend) {
        at = friend
    }

    fun show(type: Int, data: Article, friend: Friend) {
        this.type = type
        this.data = data
        at = friend
        show()
    }

    fun toggleShow() {
        if (dialog.isShowing) dialog.dismiss() else show()
    }

    private fun show() {
        GlideUtils.loadImage(context, dialog.findViewById<ImageView>(R.id.img_zf_to), at?.headImg ?: at2?.groupImg)
        dialog.findViewById<TextView>(R.id.txt_zf_to).text = at?.nikeName ?: at2?.groupName
        GlideUtils.loadImage(context, dialog.findViewById<ImageView>(R.id.img_zf_thumb), if (path.isNullOrEmpty()) thumb() else path)
        dialog.findViewById<TextView>(R.id.txt_zf_content).text = content()
        dialog.show()
    }

    private fun thumb(): String? = when (type) {
        1 -> data?.imgs?.firstOrNull() ?: data?.headImg
        2 -> data?.imgs?.firstOrNull()
        3 -> data2?.herbalImg?.firstOrNull()?.img
        5 -> data3?.imgs?.firstOrNull()
        6 -> data4?.imgs?.firstOrNull()
        7 -> data5?.imgs?.firstOrNull()
        8 -> data6?.imgs?.firstOrNull()
        else -> null
    }

    private fun content(): String = when (type) {
        1 -> "[药圈] @${data?.nikeName}: ${data?.contentInfo ?: ""}"
        2 -> "[行情] ${data?.title}"
        3 -> "[药铺] ${data2?.herbalName}"
        5 -> "[供应] ${data3?.drugName}"
        6 -> "[求购] ${data4?.drugName}"
        7 -> "[仓库] ${data5?.addr}"
        8 -> "[货车] ${data6?.departure} → ${data6?.destination}"
        else -> if (path.isNullOrEmpty()) "" else "[图片]"
    }

    private fun send() {
        val to = at?.emchat ?: at2?.emchatGroupId
        if (to.isNullOrEmpty()) {
            context.toast("发送失败")
            return
        }
        val message = if (path.isNullOrEmpty()) EMMessage.createTxtSendMessage(content(), to)
        else EMMessage.createImageSendMessage(path, false, to)
        if (at == null) message.setChatType(EMMessage.ChatType.GroupChat)
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                context.runOnUiThread {
                    context.toast("分享成功")
                    dialog.dismiss()
                    context.setResult(Activity.RESULT_OK)
                    context.finish()
                }
            }

            override fun onError(code: Int, error: String) {
                context.runOnUiThread { context.toast("发送失败") }
            }

            override fun onProgress(progress: Int, status: String) {}
        })
        EMClient.getInstance().chatManager().sendMessage(message)
    }
}
