/*
 * Opens UserMainActivity for the reviewer whose avatar was clicked in the review list.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import com.melritor.tioappshell.PageUtils

class YaoQuanDetailActivityPingLunAvatarClickListener(
    private val adapter: YaoQuanDetailActivity.PingLunListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Subtracts one from position, so adapter position 1 maps to reviewListData[0].
        PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", adapter.activity.reviewListData[position - 1].userId))
    }

}
