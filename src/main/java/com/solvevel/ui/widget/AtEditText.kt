/*
 * An EditText for text with mentions, built around the ats map of id to "@name". setAt clears ats,
 * rewrites each {{{id,name}}} marker through getAt and colors the mentions with getSpan, and
 * getAtValue turns the shown text back into markers. onKeyDown removes a whole mention on delete,
 * and onSelectionChanged keeps a collapsed cursor off a mention's inside. Both of these work only
 * on mentions that setAt recorded.
 */
package com.solvevel.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class AtEditText constructor(context: Context?, attrs: AttributeSet?) : EditText(context, attrs) {
    val ats = mutableMapOf<String, String>()

    fun getAtValue(): String {
        var s = text.toString()
        ats.forEach { (key, value) ->
            if (s.indexOf(value) >= 0) {
                s = s.replace(value, getRegex(key, value.replace("@", "")))
            }
        }
        return s
    }

    /**
     * An empty or null id or name gives an empty string, so that mention drops out of getAtValue's
     * result.
     */
    fun getRegex(id: String?, name: String?) =
            if (id.isNullOrEmpty() || name.isNullOrEmpty()) "" else "{{{$id,$name}}}"

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                var isDel = false
                // selectionStart is read again for each mention because an earlier match may have
                // moved it. With "hi @Ann" and the cursor at 7, "@Ann" ends there, so chars 3 to 7
                // are deleted and the cursor lands at 3.
                ats.forEach { (key, value) ->
                    val selectionStart = selectionStart
                    val text = text.subSequence(0, selectionStart).toString()
                    if (text.endsWith(value)) {
                        setText(this.text.delete(selectionStart - value.length, selectionStart))
                        setSelection(selectionStart - value.length)
                        isDel = true
                    }
                }
                if (!isDel) {
                    super.onKeyDown(keyCode, event)
                }

            }
            else -> return super.onKeyDown(keyCode, event)
        }
        // Delete is always reported as handled, whether or not the default handling ran.
        return true
    }


    /**
     * 光标落在@内容前半段时移到其开头，落在后半段时移到其末尾
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (selStart != selEnd) return super.onSelectionChanged(selStart, selEnd)
        var i: Int = selStart

        if (null != ats) {
            ats.forEach { (key, value) ->
                var p: Int = this.text.indexOf(value)
                while (p >= 0) {
                    // For "@Ann" at p=3 (length 4), a cursor at 3 to 5 snaps to 3 and a cursor at
                    // 6 or 7 snaps to 7; position 5 passes the first test, so it goes to 3. break
                    // ends only this mention's loop, so a later mention can still change i.
                    if (p <= selStart && (p + value.length / 2) >= selStart) {
                        i = p
                        break
                    } else if ((p + value.length - value.length / 2) <= selStart && (p +
                                    value.length) >= selStart) {
                        i = p + value.length
                        break
                    }
                    p = this.text.indexOf(value, p + 1)
                }
            }
        }

        setSelection(i)
        super.onSelectionChanged(i, selEnd)
    }

    fun setAt(text: CharSequence?) {
        ats.clear()
        setText(getSpan(getAt(text.toString())))
    }

    fun getSpan(atStr: String): SpannableString {
        val source: CharSequence = atStr
        val string = SpannableString(source)
        ats.forEach { (key, value) ->
            var start = source.indexOf(value)
            while (start >= 0) {
                string.setSpan(object : ClickableSpan() {
                    override fun onClick(p0: View?) {

                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.run {
                            color = Color.parseColor("#145b7d")
                            isUnderlineText = false
                        }
                    }
                }, start, start + value.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = source.indexOf(value, start + 1)
            }
        }
        return string
    }

    fun getAt(resStr: String?): String {
        if (null == resStr) return ""
        val sb = StringBuffer()
        // Only the first {{{ and the first }}} are used. Each call rewrites one marker as "@name
        // :", records it and recurses until none remain. The body between them must hold a comma,
        // or split(",")[1] throws. A repeated id keeps the last name.
        var i = resStr.indexOf("{{{")
        var end = resStr.indexOf("}}}")
        if (i >= 0 && end >= 0) {
            sb
                    .append(resStr.substring(0, i))
                    .append("@${resStr.substring(i + 3, end).split(",")[1]} :")
                    .append(resStr.substring(end + 3, resStr.length))
            ats.put(resStr.substring(i + 3, end).split(",")[0],
                    "@${resStr.substring(i + 3, end).split(",")[1]}")
            return getAt(sb.toString())
        } else {
            return resStr
        }
    }


}
