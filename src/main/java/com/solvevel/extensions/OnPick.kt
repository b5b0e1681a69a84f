/*
 * Callback that receives the zero-based position of the picked item.
 */
package com.solvevel.extensions

interface OnPick {
    fun onPick(position: Int)
}
