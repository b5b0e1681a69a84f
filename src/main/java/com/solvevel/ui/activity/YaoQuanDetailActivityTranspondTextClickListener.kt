package com.solvevel.ui.activity

import android.view.View
import com.solvevel.R

class YaoQuanDetailActivityTranspondTextClickListener(
    private val rootView: View
) : View.OnClickListener {

    // Forwards the click to the transpond button in the same layout.
    override fun onClick(v: View?) {
        rootView.findViewById<View>(R.id.layout_transpond)?.performClick()
    }

}
