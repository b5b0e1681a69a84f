package com.solvevel.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

// 金额/数量输入: 最多两位小数, 以"."开头时补"0"
class MoneyTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = editText.text
        val dot = text.indexOf('.')
        if (dot == 0) {
            text.insert(0, "0")
        } else if (dot > 0 && text.length - dot > 3) {
            text.delete(dot + 3, text.length)
        }
    }
}
