/*
 * Opens a fixed web address in WebActivity with a fixed title on each click.
 */
package com.solvevel.ui.fragment

import android.view.View

import com.melritor.tioappshell.WebActivity

object WoDeFragmentSheZhiClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        WebActivity.go("http://shop.example/index1.html#/setting", "设置")
    }
}
