/*
 * Returns the list's adapter as a BaseAdapter, first unwrapping the HeaderViewListAdapter that
 * header views bring in.
 */
package com.solvevel.extensions

import android.widget.BaseAdapter
import android.widget.HeaderViewListAdapter
import android.widget.ListView

fun ListView.getWrappedAdapter(): BaseAdapter {
    return if (adapter is HeaderViewListAdapter) {
        (adapter as HeaderViewListAdapter).wrappedAdapter as BaseAdapter
    } else {
        adapter as BaseAdapter
    }
}
