/*
 * Pairs a display name with an id of any type.
 */
package com.solvevel.data

data class FilterItem(
    val id: Any,
    val name: String
)
