/*
 * Handles a pick from an item picker by opening one of two activities with type 2 and the held
 * article: position 0 opens FaBuYaoQuanActivity, 1 opens WoDeQunActivity, and any other position
 * does nothing.
 */
package com.solvevel.ui.adapter

import android.content.Intent
import com.melritor.tioappshell.PageUtils
import com.solvevel.data.Article
import com.solvevel.ui.activity.FaBuYaoQuanActivity
import com.solvevel.ui.activity.WoDeQunActivity
import com.solvevel.ui.widget.ItemPicker

class HangQingListAdapterFenXiangPickListener(private val article: Article) : ItemPicker.OnPickerListenner {

    override fun onPicker(position: Int) {
        when(position){
            0 -> PageUtils.startActivity(FaBuYaoQuanActivity::class.java, Intent().putExtra("type", 2).putExtra("data", article))
            1 -> PageUtils.startActivity(WoDeQunActivity::class.java, Intent().putExtra("type", 2).putExtra("data", article))
        }
    }

}
