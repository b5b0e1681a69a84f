/*
 * Returns the grid's adapter as a BaseAdapter, first unwrapping a HeaderViewListAdapter so callers
 * reach the inner adapter.
 */
package com.solvevel.extensions

import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.HeaderViewListAdapter

fun GridView.getWrappedAdapter(): BaseAdapter {
    return if (adapter is HeaderViewListAdapter) {
        (adapter as HeaderViewListAdapter).wrappedAdapter as BaseAdapter
    } else {
        adapter as BaseAdapter
    }
}
