/*
 * Carries an outer tab index and an inner tab index together.
 */
package com.solvevel.extensions

class TabEvent(val tab:Int,val innerTab:Int) {
}
