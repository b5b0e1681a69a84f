/*
 * Makes a TextView act as a choice field: tapping it opens a SinglePicker, styled by setPickStyle,
 * that lists the map's values, and the picked value becomes the text while its matching key goes
 * into tag. Each setter also preselects the map's first entry right away, so the field shows a
 * value before any tap. Picker index i maps to the i-th value and the i-th key, so it relies on
 * the map iterating keys and values in the same order.
 */
package com.solvevel.extensions

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.qqtheme.framework.picker.SinglePicker

/**
 * onPick, if given, receives the picked index, and it also receives index 0 at once when the map
 * is not empty.
 */
fun TextView.setPick(map: Map<String, String>, onPick: OnPick?) {

    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            // An empty map opens no picker.
            if (map.values.isEmpty()) {
                return
            }
            // The picker needs an Activity, so with any other context the tap does nothing.
            if (context !is Activity) return

            val activity = context as Activity

            val picker = SinglePicker(
                activity,
                map.values.toMutableList() as MutableList<String?>?
            )
            setPickStyle(picker)

            picker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<String?> {
                override fun onItemPicked(index: Int, item: String?) {
                    // Lists are rebuilt from the map at pick time; for example, with map {"a" to
                    // "Apple", "b" to "Berry"}, picking index 1 sets the text to Berry and the tag
                    // to "b".
                    this@setPick.setText(map.values.toMutableList()[index])
                    this@setPick.tag = map.keys.toMutableList()[index]
                    if (onPick != null) {
                        onPick.onPick(index)
                    }
                }
            })
            picker.show()
        }
    })
    // Preselects the first entry so that text and tag hold a default before any tap.
    if (map.values.isNotEmpty()) {
        this.setText(map.values.toMutableList()[0])
    }
    if (map.keys.isNotEmpty()) {
        this.tag = map.keys.toMutableList()[0]
    }
    if (map.isNotEmpty() && onPick != null) {
        onPick.onPick(0)
    }
}

/**
 * Gives every picker part one shared accent colour, then sets text size 22 and offset 2.
 */
private fun setPickStyle(picker: SinglePicker<String?>) {
    val color = Color.parseColor("#fe9600")
    picker.setDividerColor(color)
    picker.cancelTextColor = color
    picker.submitTextColor = color
    picker.pressedTextColor = color
    picker.labelTextColor = color
    picker.textColor = color
    picker.topLineColor = color
    picker.setTextSize(22)
    picker.setOffset(2)
}

/**
 * Same as setPick without a callback.
 */
fun TextView.setPick(map: Map<String, String>) {
    setPick(map, null)
}
/**
 * Same flow with Int keys and no callback, but with no empty-map or Activity check before the
 * picker is built.
 */
fun TextView.setPickInt(map: Map<Int, String>) {

    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            val activity = context as Activity

            val picker = SinglePicker(
                activity,
                map.values.toMutableList() as MutableList<String?>?
            )
            setPickStyle(picker)
            picker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<String?> {
                override fun onItemPicked(index: Int, item: String?) {
                    this@setPickInt.setText(map.values.toMutableList()[index])
                    this@setPickInt.tag = map.keys.toMutableList()[index]
                }
            })
            picker.show()
        }
    })
    if (map.values.isNotEmpty()) {
        this.setText(map.values.toMutableList()[0])
    }
    if (map.keys.isNotEmpty()) {
        this.tag = map.keys.toMutableList()[0]
    }
}

/**
 * Same flow with Boolean keys, so tag ends up holding true or false.
 */
fun TextView.setPickBoolean(map: Map<Boolean, String>) {

    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            val activity = context as Activity

            val picker = SinglePicker(
                activity,
                map.values.toMutableList() as MutableList<String?>?
            )
            setPickStyle(picker)
            picker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<String?> {
                override fun onItemPicked(index: Int, item: String?) {
                    this@setPickBoolean.setText(map.values.toMutableList()[index])
                    this@setPickBoolean.tag = map.keys.toMutableList()[index]
                }
            })
            picker.show()
        }
    })
    if (map.values.isNotEmpty()) {
        this.setText(map.values.toMutableList()[0])
    }
    if (map.keys.isNotEmpty()) {
        this.tag = map.keys.toMutableList()[0]
    }
}
