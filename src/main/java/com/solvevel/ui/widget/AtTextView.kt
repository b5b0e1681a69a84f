/*
 * A TextView that shows mentions and links as clickable spans. setAt rewrites {{{id,name}}}
 * markers as "@name " in ats, swaps each http(s) URL for the wylj label while keeping the URLs in
 * urls_2, and builds the spans with getSpan. Each label opens its URL in WebActivity, and each
 * mention opens UserMainActivity with its id. When isFold is set and the text is longer than
 * maxLen, the text is cut and a quanwen tail is added that clicks the view itself.
 */
package com.solvevel.ui.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.WebActivity
import com.solvevel.ui.activity.UserMainActivity
import java.util.regex.Pattern

class AtTextView : TextView {
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)


    val wylj = "  #网页链接"
    val ats = mutableMapOf<String, String>()
    var source: CharSequence = ""


    /**
     * Returns the list itself, so every setAt clears it and fills it again.
     */
    fun getUrls_2(): MutableList<String> {
        return urls_2
    }

    private val urls_2 = mutableListOf<String>()

    var isFold = false
    val maxLen = 160
    val quanwen = "...全文"

    fun setAt(text: CharSequence) {
        this.source = text
        ats.clear()
        urls_2.clear()
        // Markers are rewritten before URLs are replaced, and getSpan reads the ats and urls_2
        // that these calls fill. LinkMovementMethod lets the spans receive taps.
        val span = getSpan(getUrl(getAt(text.toString())))
        movementMethod = LinkMovementMethod.getInstance()
        setText(span)
    }

    /**
     * 为链接、@和全文生成Span
     *
     * @param atStr 处理好的字符串
     * @return 生成的SpannableString
     */
    fun getSpan(atStr: String): SpannableString {
        val source: CharSequence
        // With isFold and a 200-char text, the first 159 chars are kept and quanwen follows them.
        // The tail span later covers 159 to 159 + quanwen.length.
        if (isFold && atStr.length > maxLen) {
            source = atStr.substring(0, maxLen - 1) + quanwen
        } else {
            source = atStr
        }
        val string = SpannableString(source)


        // The nth wylj label is paired with the nth URL in urls_2. Once no label is left (start is
        // -1), the remaining URLs get no span, for example when truncation cut their labels off.
        var start = source.indexOf(wylj)
        urls_2.forEach {
            if (start >= 0) {
                string.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View?) {
                        WebActivity.go(it, "")
                    }

                    override fun updateDrawState(ds: TextPaint?) {
                        ds?.run {
                            color = Color.parseColor("#145b7d")
                            isUnderlineText = false
                        }

                    }

                }, start, start + wylj.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = source.indexOf(wylj, start + 1)
            }
        }

        ats.entries.forEach { it ->
            ats.keys.forEach {
                // Each occurrence of each recorded "@name" gets a span that opens UserMainActivity
                // with that mention's id as the "id" extra.
                val value = ats[it]!!
                var start = source.indexOf(value)
                while (start >= 0) {
                    string.setSpan(object : ClickableSpan() {
                        override fun onClick(p0: View?) {
                            PageUtils.startActivity(UserMainActivity::class.java, Intent().run { putExtra("id", it) })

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
        }
        if (isFold && atStr.length > maxLen) {
            string.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View?) {
                    performClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.run {
                        color = Color.parseColor("#145b7d")
                        isUnderlineText = false
                    }
                }
            }, maxLen - 1, maxLen + quanwen.length - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return string
    }

    /**
     * 将链接存入urls_2，并把链接替换为wylj
     */
    fun getUrl(resStr: String?): String {
        // Matches are collected in text order, each search starting where the last one ended, and
        // then every match is replaced by wylj, so urls_2 order equals label order.
        val regex = "(http|https)://[0-9A-Za-z:/[-]_#[?][=][.]]*"
        val p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
        val m = p.matcher(resStr)
        var i = 0
        while (m.find(i)) {
            i = m.end()
            urls_2.add(m.group())


        }

        return m.replaceAll(wylj)

    }

    /**
     * 将{{{id,name}}}替换为@name，并把id与@name存入ats
     */
    fun getAt(resStr: String?): String {
        // Parses markers the same way as AtEditText.getAt, but each marker becomes "@name " with a
        // trailing space. The body needs a comma, and a repeated id keeps the last name.
        if (null == resStr) return ""
        val sb = StringBuffer()
        var i = resStr.indexOf("{{{")
        var end = resStr.indexOf("}}}")
        if (i >= 0 && end >= 0) {
            sb
                    .append(resStr.substring(0, i))
                    .append("@${resStr.substring(i + 3, end).split(",")[1]} ")
                    .append(resStr.substring(end + 3, resStr.length))
            ats.put(resStr.substring(i + 3, end).split(",")[0],
                    "@${resStr.substring(i + 3, end).split(",")[1]}")
            return getAt(sb.toString())
        } else {
            return resStr
        }
    }


}
