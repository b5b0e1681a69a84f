/*
 * Opens UserMainActivity for the liker whose avatar was clicked.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import com.melritor.tioappshell.PageUtils

class YaoQuanDetailActivityDianZanAvatarClickListener(
    val adapter: YaoQuanDetailActivity.DianZanListAdapter,
    val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // position indexes likeListData directly, unlike the review list listeners, which subtract
        // one.
        PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", adapter.activity.likeListData[position].userId))
    }

}
