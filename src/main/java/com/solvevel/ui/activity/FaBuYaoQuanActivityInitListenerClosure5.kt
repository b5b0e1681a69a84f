package com.solvevel.ui.activity

import android.view.View

import com.melritor.tioappshell.PageUtils

internal object FaBuYaoQuanActivityInitListenerClosure5 : View.OnClickListener {
    override fun onClick(v: View?) {
        PageUtils.startActivity(AtHaoYouActivity::class.java, null)
    }
}
