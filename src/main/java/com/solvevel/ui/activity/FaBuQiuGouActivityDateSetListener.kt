/*
 * Writes the day picked in a DatePickerDialog into the shared Calendar, then shows that Calendar's
 * date in the TextView as yyyy-MM-dd.
 */
package com.solvevel.ui.activity

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

import com.melritor.tioappshell.TimeUtils

import java.util.Calendar

internal class FaBuQiuGouActivityDateSetListener(private val calendar: Calendar, private val text: TextView) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // Month arrives zero-based from the dialog, as Calendar expects; this set call leaves the
        // Calendar's hour, minute and second untouched.
        calendar.set(year, month, dayOfMonth)
        text.text = TimeUtils.getTimeStrByFormat("yyyy-MM-dd", calendar.time)
    }
}
