/*
 * Stores the date chosen in a DatePickerDialog in the given calendar and shows it as yyyy-MM-dd in
 * the text view.
 */
package com.solvevel.ui.activity

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import com.melritor.tioappshell.TimeUtils
import java.util.Calendar

//选定日期后写入文本框
class FaBuCangKuActivityDateSetListener(private val calendar: Calendar, private val text: TextView) :
    DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The picker's month is zero-based like Calendar.MONTH, so month 0 is stored as is and
        // shown as 01.
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        text.text = TimeUtils.getTimeStrByFormat("yyyy-MM-dd", calendar.time)
    }
}
