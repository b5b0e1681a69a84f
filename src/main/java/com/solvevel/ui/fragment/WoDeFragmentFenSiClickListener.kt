/*
 * Opens WoDeHaoYouActivity with the extra "index" set to 1 on every click; the clicked view is not
 * used.
 */
package com.solvevel.ui.fragment

import android.content.Intent
import android.view.View

import com.melritor.tioappshell.PageUtils
import com.solvevel.ui.activity.WoDeHaoYouActivity

object WoDeFragmentFenSiClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        PageUtils.startActivity(WoDeHaoYouActivity::class.java, Intent().putExtra("index", 1))
    }
}
