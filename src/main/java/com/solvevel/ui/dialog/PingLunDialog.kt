package com.solvevel.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.kotlinthree.andex.component.toast
import com.solvevel.R

// 底部评论输入框; 点"发送"把内容交给 OnPingLunListenner
class PingLunDialog(activity: Activity) : Dialog(activity) {

    private var listenner: OnPingLunListenner? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_pinglun)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        val edit = findViewById<EditText>(R.id.edit_pinglun)
        findViewById<TextView>(R.id.txt_pinglun_send).setOnClickListener {
            val txt = edit.text.toString().trim()
            if (txt.isEmpty()) {
                context.toast("请输入评论内容")
            } else {
                listenner?.onPingLun(txt)
            }
        }
    }

    fun setListenner(listenner: OnPingLunListenner) {
        this.listenner = listenner
    }

    interface OnPingLunListenner {
        fun onPingLun(txt: String)
    }
}
