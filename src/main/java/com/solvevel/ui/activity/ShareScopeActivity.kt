package com.solvevel.ui.activity

import android.content.Intent
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_share_scope.*

// 谁可以看: 返回 publicity; 部分好友可见时另返回所选好友 userAssigns
class ShareScopeActivity : BaseActivity() {
    private val REQUEST_FRIENDS = 1

    override fun getLayoutResId() = R.layout.activity_share_scope

    override fun initView() {
        initTitle("谁可以看")
    }

    override fun initData() {
    }

    override fun initListener() {
        txt_scope_publicity.setOnClickListener { choose("PUBLICITY", null) }
        txt_scope_friend_circle.setOnClickListener { choose("FRIEND_CIRCLE", null) }
        txt_scope_oneself.setOnClickListener { choose("ONESELF", null) }
        txt_scope_some_friends.setOnClickListener {
            startActivityForResult(Intent(this, AtHaoYouActivity::class.java), REQUEST_FRIENDS)
        }
    }

    private fun choose(publicity: String, userAssigns: Array<String>?) {
        setResult(RESULT_OK, Intent().putExtra("publicity", publicity).putExtra("userAssigns", userAssigns))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FRIENDS && resultCode == RESULT_OK) {
            choose("SOME_FRIENDS", data?.getStringArrayExtra("userAssigns"))
        }
    }
}
