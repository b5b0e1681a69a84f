/*
 * Binds a mutable list of UserRelease entries, each either a buy request or a supply offer, to
 * list rows. getView reuses rows through a ViewHolder kept in the view's tag. It then sets the
 * type label, expiry badge, name, price, quantity, specification, origin, stock location, pin
 * marker, end date and view count from the entry at that position. Entries whose type is "BUY"
 * hide the price and open QiuGouDetailActivity on tap. Any other type shows the price and opens
 * GongYingDetailActivity. Both activities receive the entry's id as the "id" extra.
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

import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.UserRelease
import com.solvevel.ui.activity.GongYingDetailActivity
import com.solvevel.ui.activity.QiuGouDetailActivity

class GongQiuListAdapter(
    val context: Context?, val listData: MutableList<UserRelease>
) : BaseAdapter() {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: ViewHolder
        // The layout is inflated and its children looked up only when no recycled row is passed
        // in; the holder saved in tag skips those lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_gongqiu, null)
            holder = ViewHolder()
            holder.layout_address = convertView.findViewById(R.id.layout_address)
            holder.txt_type = convertView.findViewById(R.id.txt_type)
            holder.img_thumb = convertView.findViewById(R.id.img_thumb)
            holder.txt_state = convertView.findViewById(R.id.txt_state)
            holder.txt_name = convertView.findViewById(R.id.txt_name)
            holder.txt_price = convertView.findViewById(R.id.txt_price)
            holder.txt_number = convertView.findViewById(R.id.txt_number)
            holder.txt_stander = convertView.findViewById(R.id.txt_stander)
            holder.txt_address =convertView.findViewById(R.id.txt_address)
            holder.txt_address2 = convertView.findViewById(R.id.txt_address2)
            holder.txt_top = convertView.findViewById(R.id.txt_top)
            holder.txt_deadline = convertView.findViewById(R.id.txt_deadline)
            holder.txt_review = convertView.findViewById(R.id.txt_review)
            holder.shu = convertView.findViewById(R.id.shu)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // Only the exact string "BUY" selects purchase styling; any other value, including null,
        // falls to the supply branch. Label, background and price visibility are set in both
        // branches, so nothing carries over from a recycled row.
        if (listData[position].type == "BUY") {
            if (holder.txt_type != null) holder.txt_type!!.text = "求购"
            if (holder.txt_type != null) holder.txt_type!!.setBackgroundResource(R.drawable.bg_button_purple_radius_3)
            if (holder.txt_price != null) holder.txt_price!!.visibility = View.INVISIBLE
        } else {
            if (holder.txt_type != null) holder.txt_type!!.text = "供应"
            if (holder.txt_type != null) holder.txt_type!!.setBackgroundResource(R.drawable.bg_button_blue_radius_3)
            if (holder.txt_price != null) holder.txt_price!!.visibility = View.VISIBLE
        }
        GlideUtils.loadImage(context, holder.img_thumb, listData[position].specimen)
        // When due is true the row gets the grey expired badge, otherwise the orange normal one;
        // both text and background are always reset.
        if (listData[position].due) {
            if (holder.txt_state != null) holder.txt_state!!.text = "已过期"
            if (holder.txt_state != null) holder.txt_state!!.setBackgroundResource(R.drawable.bg_button_grey_radius)
        } else {
            if (holder.txt_state != null) holder.txt_state!!.text = "正常"
            if (holder.txt_state != null) holder.txt_state!!.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
        }
        if (holder.txt_name != null) holder.txt_name!!.text = listData[position].drugName
        // The price is appended directly after the escaped sign character, so a price of 12.5
        // renders as that sign followed by 12.5.
        if (holder.txt_price != null) holder.txt_price!!.text =
            "\uFFE5" + listData[position].price
        // Quantity and unit are joined without a space: supply 50 and supplyUnit "kg" give "数量:
        // 50kg".
        if (holder.txt_number != null) holder.txt_number!!.text = "数量: " + listData[position].supply + listData[position].supplyUnit
        // A null specification shows the fallback text instead of the word null that string
        // concatenation would otherwise produce.
        if (holder.txt_stander != null) holder.txt_stander!!.text =
            "规格: " + if (listData[position].specification == null) "无" else listData[position].specification
        if (holder.txt_address != null) holder.txt_address!!.text = "产地: " + Util.cutAddress(
            listData[position].origin
        )
        if (holder.txt_address2 != null) holder.txt_address2!!.text = "库存地: " + Util.cutAddress(
            listData[position].inventory
        )
        // stick chooses VISIBLE or GONE on every bind, so a pin marker does not linger on a reused
        // row.
        if (holder.txt_top != null) holder.txt_top!!.visibility = if (listData[position].stick) View.VISIBLE else View.GONE
        if (holder.txt_deadline != null)
            holder.txt_deadline!!.text = "截止时间: " + listData[position].endDate
        if (holder.txt_review != null)
            // The leading empty string makes + build a string whatever type pageView has; 12 views
            // give "12人浏览过".
            holder.txt_review!!.text =
                "" + listData[position].pageView + "人浏览过"


        // The type is read again when the row is tapped, and the captured position is replaced on
        // each bind, so the detail page matches the entry the row currently shows.
        convertView!!.setOnClickListener {
            if (listData[position].type == "BUY") PageUtils.startActivity(
                QiuGouDetailActivity::class.java, Intent().putExtra("id", listData[position].id)
            ) else PageUtils.startActivity(
                GongYingDetailActivity::class.java, Intent().putExtra("id", listData[position].id)
            )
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
        var txt_type: TextView? = null
        var img_thumb: ImageView? = null
        var txt_address: TextView? = null
        var txt_address2: TextView? = null
        var txt_price: TextView? = null
        var txt_name: TextView? = null
        var txt_review: TextView? = null
        var txt_top: TextView? = null
        var txt_deadline: TextView? = null
        var txt_state: TextView? = null
        var txt_number: TextView? = null
        var txt_stander: TextView? = null
        var layout_address: View? = null
        var shu: View? = null
    }
}
