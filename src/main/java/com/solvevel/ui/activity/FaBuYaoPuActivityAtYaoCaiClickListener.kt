/*
 * Opens AtYaoCaiActivity for a result, with no extras, under FaBuYaoPuActivity.REQUESTCODE_ADD.
 */
package com.solvevel.ui.activity

import android.view.View

import com.melritor.tioappshell.PageUtils

internal object FaBuYaoPuActivityAtYaoCaiClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            PageUtils.startActivityForResult(AtYaoCaiActivity::class.java, null, FaBuYaoPuActivity.REQUESTCODE_ADD)
        }
}
