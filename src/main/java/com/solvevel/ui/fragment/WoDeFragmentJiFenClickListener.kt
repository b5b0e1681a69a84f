/*
 * Opens WoDeJiFenActivity with no extras on every click, whichever view was clicked.
 */
package com.solvevel.ui.fragment

import android.view.View

import com.melritor.tioappshell.PageUtils
import com.solvevel.ui.activity.WoDeJiFenActivity

object WoDeFragmentJiFenClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        PageUtils.startActivity(WoDeJiFenActivity::class.java, null)
    }
}
