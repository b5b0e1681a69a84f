/*
 * Describes a filter and the items it offers.
 */
package com.solvevel.data

data class Filter(
    val id: String,
    val name: String,
    val items: List<FilterItem>?,
    val type: Int
) {
    /**
     * Declared outside the primary constructor, so equals, hashCode, copy and toString ignore it.
     */
    var id2: String = ""

    constructor(id: String, id2: String, name: String, items: List<FilterItem>?, type: Int) : this(
        id,
        name,
        items,
        type
    ) {
        this.id2 = id2
    }
}
