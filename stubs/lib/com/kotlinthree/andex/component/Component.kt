// Stand-in for the andex Kotlin extensions library (com.kotlinthree.andex.component): toasts and drawables.
package com.kotlinthree.andex.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.widget.Toast

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(message: String) {
    activity?.toast(message)
}

fun getResDrawable(context: Context, id: Int): Drawable = context.getDrawable(id)!!
