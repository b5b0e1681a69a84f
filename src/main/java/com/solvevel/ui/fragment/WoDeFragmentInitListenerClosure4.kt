package com.solvevel.ui.fragment

import android.view.View

object WoDeFragmentInitListenerClosure4 : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
