/*
 * Opens PingLunDetailActivity for the review at the stored position, passing the parent data id,
 * that review object and type 2 as intent extras.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import com.melritor.tioappshell.PageUtils

class HangQingDetailActivityPingLunListAdapterPingLunDetailClickListener(private val adapter: HangQingDetailActivity.PingLunListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        PageUtils.startActivity(PingLunDetailActivity::class.java, Intent().putExtra("id", adapter.activity.data.id).putExtra("data", adapter.activity.reviewListData[position]).putExtra("type", 2))
    }

}
