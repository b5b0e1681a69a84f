/*
 * Shows GroupInfo records as group rows and picks what a tap does from two mode values, zfType and
 * type, set through the secondary constructor. When zfType is nonzero, a tap opens a ZhuanFaDialog
 * filled from the hosting Activity's intent extras plus the tapped group. Otherwise, type 0 opens
 * the group info screen and any other type opens a group chat. Groups not yet joined also show a
 * join control, which opens a web page for that group's id.
 */
package com.solvevel.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.kotlinthree.andex.view.findView
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.WebActivity
import com.solvevel.R
import com.solvevel.data.Article
import com.solvevel.data.BuyDetail
import com.solvevel.data.EntrepotDetail
import com.solvevel.data.GroupInfo
import com.solvevel.data.Herbal
import com.solvevel.data.SuppyDetail
import com.solvevel.data.TrucksDetail
import com.solvevel.ui.activity.ChatActivity
import com.solvevel.ui.activity.QunInfoActivity
import com.solvevel.ui.dialog.ZhuanFaDialog

/**
 * context must be an Activity, because the forwarding branch reads the Activity's intent extras.
 */
class WoDeQunListAdapter(val context: Activity, val listData: MutableList<GroupInfo>) : BaseAdapter() {
    /**
     * Both values default to 0 with the primary constructor, so a tap opens QunInfoActivity.
     */
    var zfType = 0
    var type = 0

    /**
     * For example, zfType 0 with type 1 makes taps open ChatActivity, while zfType 3 makes every
     * tap show the dialog whatever type is.
     */
    constructor(context: Activity, listData: MutableList<GroupInfo>, zfType: Int, type: Int = 0) : this(context, listData) {
        this.zfType = zfType
        this.type = type
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder: ViewHolder
        // Rows are inflated and looked up once, then reused through the holder kept in tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_faxianqun, null)
            holder = ViewHolder()
            holder.img_thumb = view.findView(R.id.img_thumb) as ImageView
            holder.txt_name = view.findView(R.id.txt_name) as TextView
            holder.txt_desc = view.findView(R.id.txt_desc) as TextView
            holder.txt_join = view.findView(R.id.txt_join) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        GlideUtils.loadImage(context, holder.img_thumb, listData[position].groupImg)
        holder.txt_name?.text = listData[position].groupName
        holder.txt_desc?.text = listData[position].synopsis
        // Visibility is set in both branches because rows are reused. A join listener left from an
        // earlier item has no effect, since the view is then gone.
        if (listData[position].isJoined) {
            holder.txt_join?.visibility = View.GONE
        } else {
            holder.txt_join?.visibility = View.VISIBLE
            holder.txt_join?.text = "加入群组"
            holder.txt_join?.setOnClickListener {
                // Opens an in-app web page whose query carries this group's id, titled with the
                // join label.
                WebActivity.go("http://app.example/index1.html#/joinGroup?id=${listData[position].id}", "加入群组")
            }
        }
        view.setOnClickListener {
            if (zfType != 0) {
                //转发
                ZhuanFaDialog(context).apply {
                    // Inside apply, type resolves to the dialog's own property, not this adapter's
                    // type, and receives zfType.
                    type = zfType
                    // Each extra is cast to a nullable type, so a missing extra gives null, while
                    // an extra of another class throws ClassCastException.
                    data = context.intent.getSerializableExtra("data") as Article?
                    data2 = context.intent.getSerializableExtra("data2") as Herbal?
                    data3 = context.intent.getSerializableExtra("data3") as SuppyDetail?
                    data4 = context.intent.getSerializableExtra("data4") as BuyDetail?
                    data5 = context.intent.getSerializableExtra("data5") as EntrepotDetail?
                    data6 = context.intent.getSerializableExtra("data6") as TrucksDetail?
                    path = context.intent.getStringExtra("path")
                    // messageType falls back to 1 when the intent has no type extra.
                    messageType = context.intent.getIntExtra("type", 1)
                    // at2 gives the dialog the group that was tapped.
                    at2 = listData[position]
                }.toggleShow()
            } else {
                if (type == 0) {
                    PageUtils.startActivity(QunInfoActivity::class.java, Intent().putExtra("id", listData[position].id))
                } else {
                    // The chat is opened with chatType 2 and with userId set to emchatGroupId. The
                    // group's own id is passed separately.
                    PageUtils.startActivity(ChatActivity::class.java,
                            Intent()
                                    .putExtra("chatType", 2)
                                    .putExtra("userId", listData[position].emchatGroupId)
                                    .putExtra("avatar", listData[position].groupImg)
                                    .putExtra("name", listData[position].groupName)
                                    .putExtra("id", listData[position].id)
                    )
                }
            }
        }
        return view
    }

    override fun getItem(position: Int): Any {
        return listData[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listData.size
    }

    /**
     * Caches the four child views so that findView runs only when a row is inflated.
     */
    inner class ViewHolder {
        var img_thumb: ImageView? = null
        var txt_name: TextView? = null
        var txt_desc: TextView? = null
        var txt_join: TextView? = null
    }
}
