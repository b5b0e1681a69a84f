/*
 * Adapts a list of Friend rows for a list view that works either as a multi-select list or, when a
 * forwarding type is set, as a picker that opens a ZhuanFaDialog for the tapped friend. getView
 * reuses rows through a ViewHolder kept in the view tag, fills the avatar, name, title and
 * synopsis, and sets a fresh click listener on each bind. Selection lives in each Friend's select
 * flag, so toggles change the Friend objects that the caller also holds.
 */
package com.solvevel.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.melritor.tioappshell.GlideUtils
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.Article
import com.solvevel.data.Friend
import com.solvevel.ui.dialog.ZhuanFaDialog

class HaoYouListAdapter : BaseAdapter {

    val context: Activity
    val listData: List<Friend>

    /**
     * Zero means plain selection mode; any other value switches rows to forwarding mode and hides
     * the checkbox.
     */
    var zfType = 0
    /**
     * Article passed to the forward dialog; it is read only in forwarding mode.
     */
    var zfData: Article? = null

    constructor(context: Activity, listData: List<Friend>) : super() {
        this.context = context
        this.listData = listData
    }

    /**
     * Used for forwarding mode; when type is nonzero, data must be non-null because the click
     * handler asserts it with !! before showing the dialog.
     */
    constructor(context: Activity, listData: List<Friend>, type: Int, data: Article?) : super() {
        this.context = context
        this.listData = listData
        this.zfData = data
        this.zfType = type
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        val holder: ViewHolder
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_at_haoyou_item, null)
            holder = ViewHolder()

            holder.img_avatar = convertView.findViewById(R.id.img_avatar)
            holder.img_avatar_state = convertView.findViewById(R.id.img_avatar_state)
            holder.txt_name = convertView.findViewById(R.id.txt_name)
            holder.txt_desc = convertView.findViewById(R.id.txt_desc)
            holder.checkbox = convertView.findViewById(R.id.checkbox)

            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        GlideUtils.loadImage(context, holder.img_avatar, listData[position].headImg)
        // The status badge is hidden only for the "mandarin" user type and shown for every other
        // value, including null.
        if (listData[position].userType == "mandarin") {
            holder.img_avatar_state?.visibility = View.GONE
        } else {
            holder.img_avatar_state?.visibility = View.VISIBLE
        }
        holder.txt_name?.text = listData[position].nikeName
        Util.setIdentName(context, listData[position].titleEnum, holder.txt_name)
        holder.txt_desc?.text = listData[position].synopsis

        // Set on every bind because a recycled row may still show the previous friend's checked
        // state.
        holder.checkbox?.isChecked = listData[position].select
        holder.checkbox?.visibility = if(zfType == 0) View.VISIBLE else View.GONE

        // A new listener is set on each bind so the captured position matches the row currently
        // shown, not the row this view held before recycling.
        convertView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A forwarding type opens the forward dialog; otherwise the click toggles selection
                if (zfType != 0){
                    val dialog = ZhuanFaDialog(context)
                    dialog.type = zfType
                    dialog.data = zfData
                    // Read from the hosting activity's intent, falling back to 1 when the extra is
                    // absent.
                    dialog.messageType = context.getIntent().getIntExtra("type", 1)
                    dialog.setAt(listData[position])
                    dialog.show(1, zfData!!, listData[position])
                }else{
                    // Flips the flag on the shared Friend, then notifyDataSetChanged rebinds the
                    // visible rows so the checkbox shows the new state.
                    listData[position].select = !listData[position].select
                    notifyDataSetChanged()
                }
            }

        })
        return convertView!!
    }

    inner class ViewHolder {

        var img_avatar: ImageView? = null
        var img_avatar_state: ImageView? = null
        var txt_name: TextView? = null
        var txt_desc: TextView? = null
        var checkbox: CheckBox? = null
    }

    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listData.size
    }


}
