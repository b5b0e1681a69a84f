/*
 * Flips the activity's redu flag, swaps the left icon of txt_redu to match, and reloads the
 * reviews.
 */
package com.solvevel.ui.activity

import android.view.View
import com.solvevel.R

class YaoQuanDetailActivityReDuSortClickListener(
    private val adapter: YaoQuanDetailActivity.PingLunListAdapter,
    private val holder: YaoQuanDetailActivity.PingLunListAdapter.ViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.activity.redu = !adapter.activity.redu
        // true shows icon_redu_down and false shows icon_redu_up; the flag is flipped first, so
        // the icon reflects the new value.
        holder.txt_redu.setCompoundDrawablesWithIntrinsicBounds(
            if(adapter.activity.redu) adapter.activity.resources.getDrawable(R.mipmap.icon_redu_down)
            else adapter.activity.resources.getDrawable(R.mipmap.icon_redu_up),
            null,null,null)
        adapter.activity.initReviewData()
    }

}
