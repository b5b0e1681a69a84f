/*
 * Binds a mutable list of GroupInfo records to list rows showing a thumbnail, name, synopsis and
 * join label. getView inflates a row only when no recycled view is passed in, caches the row's
 * children in a ViewHolder stored as the view's tag, and then refills that holder from listData at
 * the given position on every call. Tapping a row opens QunInfoActivity with the group's id as the
 * "id" extra.
 */
package com.solvevel.ui.adapter

import android.content.Context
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
import com.solvevel.R
import com.solvevel.data.GroupInfo
import com.solvevel.ui.activity.QunInfoActivity

class FaXianQunListAdapter(
    val context: Context?, val listData: MutableList<GroupInfo>
) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: ViewHolder
        var convertView: View? = convertView
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once; later calls reach them through the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_faxianqun, null)
            holder = ViewHolder()
            holder.img_thumb = convertView.findView(R.id.img_thumb) as ImageView?
            holder.txt_name = convertView.findView(R.id.txt_name) as TextView?
            holder.txt_desc = convertView.findView(R.id.txt_desc) as TextView?
            holder.txt_join = convertView.findView(R.id.txt_join) as TextView?
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        GlideUtils.loadImage(context, holder.img_thumb, listData[position].groupImg)
        holder.txt_name?.let {holder.txt_name!!.text = listData[position].groupName}
        holder.txt_desc?.let {holder.txt_desc!!.text = listData[position].synopsis}
        // Both branches set visibility because a recycled row may still be GONE from a joined
        // group it showed earlier.
        if (listData[position].isJoined) {
            holder.txt_join?.let {holder.txt_join!!.visibility = View.GONE}
        } else {
            holder.txt_join?.let {holder.txt_join!!.visibility = View.VISIBLE}
            holder.txt_join?.let {holder.txt_join!!.text = "加入群组"}
        }
        // The listener is replaced on each bind so that the captured position matches the item
        // this recycled row now shows.
        convertView!!.setOnClickListener {
            PageUtils.startActivity(QunInfoActivity::class.java, Intent().putExtra("id", listData[position].id))
        }
        return convertView
    }

    override fun getItem(position: Int): Any {
        return listData[position]
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listData.size
    }

    inner class ViewHolder {
       var img_thumb: ImageView? = null
       var txt_name: TextView? = null
       var txt_desc: TextView? = null
       var txt_join: TextView? = null
    }
}
