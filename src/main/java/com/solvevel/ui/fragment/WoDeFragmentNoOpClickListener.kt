/*
 * Click listener that does nothing, for views that need one.
 */
package com.solvevel.ui.fragment

import android.view.View

object WoDeFragmentNoOpClickListener : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
