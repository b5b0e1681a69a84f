/*
 * Offers two actions for the current article in an ItemPicker. Choice 0 opens FaBuYaoQuanActivity
 * and choice 1 opens WoDeQunActivity, each with type 1 and the article data as extras.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import com.melritor.tioappshell.PageUtils
import com.solvevel.ui.widget.ItemPicker

class YaoQuanDetailActivityZhuanFaClickListener(
    private val activity: YaoQuanDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Does nothing when the article is itself a transpond whose transpondType is
        // "INFORMATION".
        if(activity.data?.transpond!! && activity.data?.transpondType == "INFORMATION") return
        ItemPicker(
            activity,
            mutableListOf("转发博文", "站内分享")
        ).also { picker ->
            picker.setListenner(object : ItemPicker.OnPickerListenner {
                override fun onPicker(position: Int) {
                    // Positions other than 0 and 1 do nothing.
                    when(position){
                        0 -> PageUtils.startActivity(FaBuYaoQuanActivity::class.java,
                            Intent().putExtra("type", 1).putExtra("data", activity.data)
                        )
                        1 -> PageUtils.startActivity(WoDeQunActivity::class.java,
                            Intent().putExtra("type", 1).putExtra("data", activity.data)
                        )
                    }
                }
            })
        }.show()
    }

}
