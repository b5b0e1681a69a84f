/*
 * Passes a click on a post's content text on to the holder's forward area by simulating a click
 * there, and does nothing when that view is null.
 */
package com.solvevel.ui.adapter

import android.view.View

internal class YaoQuanListAdapterContentTextClickListener(val holder: YaoQuanListAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.layout_transpond?.performClick()
    }
}
