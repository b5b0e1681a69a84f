// Stand-in for the andex Kotlin extensions library (com.kotlinthree.andex.view): typed view look-ups.
package com.kotlinthree.andex.view

import android.util.SparseArray
import android.view.View

@Suppress("UNCHECKED_CAST")
fun <T : View?> View.findView(id: Int): T = findViewById<View>(id) as T

/** Like findView, but keeps the views found in this view's tag for the next look-up. */
@Suppress("UNCHECKED_CAST")
fun <T : View?> View.findViewOften(id: Int): T {
    val found = tag as? SparseArray<View> ?: SparseArray<View>().also { tag = it }
    return (found[id] ?: findViewById<View>(id).also { found.put(id, it) }) as T
}
