/*
 * A full-width drop-down popup offering four sort rows. The init block inflates view_order, finds
 * the four rows and wires each one to setStatu with its own index from 0 to 3. setStatu clears
 * every row through resetStatu, marks the tapped row, passes the index and that row's text to the
 * listener, then dismisses. toggleShow opens the popup below an anchor, or closes it if it is
 * already showing. The marked row is held only in the views, so it stays marked when the same
 * instance is shown again.
 */
package com.solvevel.ui.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.solvevel.R

/**
 * @Description: 排序弹框
 */
public open class OrderPopup(val context: Context, val listener: OnOrderListener?) : PopupWindow(context) {
    /**
     * Any row is null if the layout lacks that id, and every use goes through ?., so a missing row
     * is skipped.
     */
    var txt_sjjx: TextView? = null
    var txt_sjsx: TextView? = null
    var txt_fwljx: TextView? = null
    var txt_fwlsx: TextView? = null

    interface OnOrderListener {
        fun onOrder(type: Int, text: String)
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_order, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        isOutsideTouchable = true
        setBackgroundDrawable(null)
        txt_sjjx = contentView.findViewById(R.id.txt_sjjx)
        txt_sjsx = contentView.findViewById(R.id.txt_sjsx)
        txt_fwljx = contentView.findViewById(R.id.txt_fwljx)
        txt_fwlsx = contentView.findViewById(R.id.txt_fwlsx)

        txt_sjjx?.setOnClickListener {
            setStatu(0, txt_sjjx)
        }
        txt_sjsx?.setOnClickListener {
            setStatu(1, txt_sjsx)
        }
        txt_fwljx?.setOnClickListener {
            setStatu(2, txt_fwljx)
        }
        txt_fwlsx?.setOnClickListener {
            setStatu(3, txt_fwlsx)
        }
    }

    private fun setStatu(type: Int, txt: TextView?) {
        // Clearing all rows first keeps at most one row marked.
        resetStatu()
        txt?.setTextColor(Color.parseColor("#fe9600"))
        txt?.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R
                .mipmap.icon_tick), null)
        // With a null listener, the row is still marked and the popup still closes.
        listener?.onOrder(type, txt?.text.toString())
        dismiss()
    }

    private fun resetStatu() {
        txt_sjjx?.setTextColor(Color.parseColor("#989898"))
        txt_sjjx?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        txt_sjsx?.setTextColor(Color.parseColor("#989898"))
        txt_sjsx?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        txt_fwljx?.setTextColor(Color.parseColor("#989898"))
        txt_fwljx?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        txt_fwlsx?.setTextColor(Color.parseColor("#989898"))
        txt_fwlsx?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    fun toggleShow(view: View) {
        if (isShowing) {
            dismiss()
        } else {
            showAsDropDown(view)
        }
    }
}
