/*
 * Opens AtHaoYouActivity for a result, with no extras, using FaBuYaoQuanActivity.REQUESTCODE_AT.
 */
package com.solvevel.ui.activity

import android.view.View

import com.melritor.tioappshell.PageUtils

internal object FaBuYaoQuanActivityAtHaoYouClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        PageUtils.startActivityForResult(AtHaoYouActivity::class.java, null, FaBuYaoQuanActivity.REQUESTCODE_AT)
    }
}
