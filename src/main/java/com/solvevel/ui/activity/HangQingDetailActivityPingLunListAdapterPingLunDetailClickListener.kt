package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import com.melritor.tioappshell.PageUtils
import java.io.Serializable

class HangQingDetailActivityPingLunListAdapterPingLunDetailClickListener(private val adapter: HangQingDetailActivity.PingLunListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        PageUtils.startActivity(PingLunDetailActivity::class.java, Intent().putExtra("id", adapter.activity.data.id).putExtra("data", adapter.activity.reviewListData[position] as Serializable).putExtra("type", 2))
    }

}
