/*
 * Converts the activity's contentInfo HTML into styled text on a background thread, then posts
 * that text to the UI thread for the referenced TextView.
 */
package com.solvevel.ui.activity

import android.widget.TextView
import net.nightwhistler.htmlspanner.HtmlSpanner
import java.util.concurrent.atomic.AtomicReference

class HangQingDetailActivityContentHtmlThread(private val activity: HangQingDetailActivity, private val textview: AtomicReference<TextView?>) : Thread() {

    override fun run() {
        val sps = HtmlSpanner().fromHtml(activity.data.contentInfo)
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                // The reference is read only when this UI-thread post runs, not when the thread
                // starts.
                textview.get()!!.text = sps
            }

        })
    }

}
