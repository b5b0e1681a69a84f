/*
 * Offers two ways to share the post at position through an ItemPicker. Option 0 opens
 * FaBuYaoQuanActivity and option 1 opens WoDeQunActivity, and each receives type 1 plus the post
 * itself as "data". A post that is a forward whose transpondType is INFORMATION returns early and
 * shows no picker.
 */
package com.solvevel.ui.adapter

import android.content.Intent
import android.view.View
import com.melritor.tioappshell.PageUtils
import com.solvevel.ui.activity.FaBuYaoQuanActivity
import com.solvevel.ui.activity.WoDeQunActivity
import com.solvevel.ui.widget.ItemPicker

internal class YaoQuanListAdapterZhuanFaClickListener(val adapter: YaoQuanListAdapter, val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.listData[position].transpond && adapter.listData[position].transpondType == "INFORMATION") return
        val itemPicker = ItemPicker(adapter.context, mutableListOf("转发博文", "站内分享"))
        itemPicker.listenner = object : ItemPicker.OnPickerListenner {
            override fun onPicker(p: Int) {
                // p is the index into the two-entry list given to ItemPicker, and any other value
                // does nothing.
                when (p) {
                    0 -> PageUtils.startActivity(FaBuYaoQuanActivity::class.java, Intent().putExtra("type", 1).putExtra("data", adapter.listData[position]))
                    1 -> PageUtils.startActivity(WoDeQunActivity::class.java, Intent().putExtra("type", 1).putExtra("data", adapter.listData[position]))
                    else -> {
                    }
                }
            }
        }
        itemPicker.show()
    }
}
