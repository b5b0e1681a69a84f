package com.solvevel.ui.fragment

import android.view.View

import com.melritor.tioappshell.PageUtils
import com.solvevel.ui.activity.WoDeYaoPuActivity

/**
 * Opens WoDeYaoPuActivity with no extras on every click; the clicked view is ignored.
 */
object WoDeFragmentYaoPuClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        PageUtils.startActivity(WoDeYaoPuActivity::class.java, null)
    }
}
