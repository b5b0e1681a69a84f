/*
 * Share menu for the loaded detail data. Once data is loaded, an ItemPicker with two entries
 * opens, and the picked index decides which activity starts with type 2 and the data as extras.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import com.melritor.tioappshell.PageUtils
import com.solvevel.ui.widget.ItemPicker

class HangQingDetailActivityZhuanFaClickListener(private val activity: HangQingDetailActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!activity.isDataLoaded) return
        val picker = ItemPicker(activity, mutableListOf("转发博文", "站内分享"))
        picker.setListenner(object : ItemPicker.OnPickerListenner {
            override fun onPicker(position: Int) {
                // Index 0 opens FaBuYaoQuanActivity and index 1 opens WoDeQunActivity; any other
                // index starts nothing.
                when (position) {
                    0 -> {
                        PageUtils.startActivity(FaBuYaoQuanActivity::class.java, Intent().putExtra("type", 2).putExtra("data", activity.data))
                    }
                    1 -> {
                        PageUtils.startActivity(WoDeQunActivity::class.java, Intent().putExtra("type", 2).putExtra("data", activity.data))
                    }
                }
            }
        })
        picker.show()
    }
}
