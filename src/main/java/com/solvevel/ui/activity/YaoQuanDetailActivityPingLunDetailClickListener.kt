/*
 * Opens PingLunDetailActivity for the clicked review, passing the article id, the review item and
 * type 1.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import com.melritor.tioappshell.PageUtils

class YaoQuanDetailActivityPingLunDetailClickListener(
    private val adapter: YaoQuanDetailActivity.PingLunListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The review is read at position - 1, matching the other review list listeners.
        PageUtils.startActivity(
            PingLunDetailActivity::class.java,
            Intent()
                .putExtra("id", adapter.activity.data?.id)
                .putExtra("data", adapter.activity.reviewListData[position - 1])
                .putExtra("type", 1)
        )
    }

}
