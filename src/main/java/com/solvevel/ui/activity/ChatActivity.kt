/*
 * Hosts an EaseChatFragment for one conversation, whose id arrives as the userId extra. All intent
 * extras are passed on as the fragment's arguments. The running instance is published in
 * activityInstance from onCreate until onDestroy, and camera and audio permissions are requested
 * at start.
 */
package com.solvevel.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle

import com.hyphenate.easeui.ui.EaseBaseActivity
import com.hyphenate.easeui.ui.EaseChatFragment
import com.wrei.utils.PermissionUtils
import com.solvevel.R

/**
 * 聊天页面
 *
 */
class ChatActivity : EaseBaseActivity() {

    private var chatFragment: EaseChatFragment? = null

    var toChatUsername: String? = null
        internal set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        activityInstance = this
        //user or group id
        toChatUsername = intent.extras!!.getString("userId")
        //new一个聊天的fragment
        chatFragment = EaseChatFragment()
        //set arguments
        chatFragment!!.arguments = intent.extras
        supportFragmentManager.beginTransaction().add(R.id.container, chatFragment!!).commit()

        // 相机权限，录音权限
        PermissionUtils.checkAndRequestMorePermissions(this, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO), 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        activityInstance = null
    }

    override fun onNewIntent(intent: Intent) {
        // 保证只有一个聊天页面
        val username = intent.getStringExtra("userId")
        // A new intent for the same user is handled normally. For a different user, the current
        // page closes and a fresh one starts with that intent.
        if (toChatUsername == username)
            super.onNewIntent(intent)
        else {
            finish()
            startActivity(intent)
        }

    }

    override fun onBackPressed() {
        // Back handling goes to the fragment, which onCreate must already have created.
        chatFragment!!.onBackPressed()
    }

    companion object {
        var activityInstance: ChatActivity? = null
    }
}
