package com.solvevel.ui.activity

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.melritor.tioappshell.GlideUtils
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_share.*

/**
 * 分享: 站内(好友/群, 由WoDeQunActivity + ZhuanFaDialog发送) 或 分享到其他应用.
 * extras: url, title, desc, thumb, type 与 data…data6 (按type); 分享成功时 RESULT_OK
 */
class ShareActivity : BaseActivity() {
    private val REQUEST_INNER = 1
    private val REQUEST_OUT = 2
    private val ACTION_CHOSEN = "com.solvevel.SHARE_TARGET_CHOSEN"
    private var chosen = false

    // 系统分享面板选中目标应用后回调
    private val chosenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            chosen = true
        }
    }

    override fun getLayoutResId() = R.layout.activity_share

    override fun initView() {
        initTitle("分享")
        txt_share_title.text = intent.getStringExtra("title")
        txt_share_desc.text = intent.getStringExtra("desc")
        GlideUtils.loadImage(this, img_share_thumb, intent.getStringExtra("thumb"))
    }

    override fun initData() {
    }

    override fun initListener() {
        layout_share_inner.setOnClickListener {
            startActivityForResult(Intent(this, WoDeQunActivity::class.java).putExtras(intent), REQUEST_INNER)
        }
        layout_share_out.setOnClickListener { shareOut() }
        txt_share_cancel.setOnClickListener { finish() }
    }

    private fun shareOut() {
        val text = listOfNotNull(intent.getStringExtra("title"), intent.getStringExtra("desc"), intent.getStringExtra("url"))
        val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("title"))
                .putExtra(Intent.EXTRA_TEXT, text.joinToString("\n"))
        chosen = false
        registerReceiver(chosenReceiver, IntentFilter(ACTION_CHOSEN), Context.RECEIVER_NOT_EXPORTED)
        val callback = PendingIntent.getBroadcast(this, 0, Intent(ACTION_CHOSEN).setPackage(packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        startActivityForResult(Intent.createChooser(send, "分享到", callback.intentSender), REQUEST_OUT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_OUT) {
            unregisterReceiver(chosenReceiver)
            if (chosen) {
                setResult(RESULT_OK)
                finish()
            }
        } else if (requestCode == REQUEST_INNER && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
