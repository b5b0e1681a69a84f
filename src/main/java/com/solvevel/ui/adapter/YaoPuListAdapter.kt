/*
 * Binds a mutable list of Herbal records to list rows and shows a single placeholder row when the
 * list is empty. getCount reports 1 for an empty list and stores the emptiness in isEmptyData, and
 * getView reads that flag, so the flag's value depends on getCount having run first. Rows cache
 * their child views in a ViewHolder kept in the view tag. Each bind fills the name, market, pin
 * badge, first image, shortened address and up to nine herb tags, and sets a click that opens
 * YaoPuMainActivity with the item's id.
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
import com.solvevel.Util
import com.solvevel.data.Herbal
import com.solvevel.ui.activity.YaoPuMainActivity

class YaoPuListAdapter(val context: Context?, val listData: MutableList<Herbal>) : BaseAdapter() {
    override fun getItem(position: Int): Any = listData[position]
    var isEmptyData = false
    override fun getCount(): Int {
        // Setting the flag here is a side effect that getView depends on. For example, size 0
        // gives a count of 1 and sets the flag to true, while size 3 gives 3 and false.
        isEmptyData = listData.size == 0
        return if (listData.size > 0) listData.size else 1
    }//数据集合的长度

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        if (isEmptyData) {
            // The placeholder has no tag, so if it is later handed back as convertView, the tag
            // check below inflates a fresh row instead of casting a missing holder.
            return LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        }
        var view: View? = convertView
        val holder: ViewHolder
        if (view == null || view.tag == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_yaopu, null)
            //通过findview 获取xml中的每个控件的实例
            holder = ViewHolder()
            holder.txt_name = view.findViewById(R.id.txt_name)
            holder.txt_address = view.findViewById(R.id.txt_address)
            holder.txt_istop = view.findViewById(R.id.txt_istop)
            holder.img_thumb = view.findViewById(R.id.img_thumb)
            holder.layout_produte = view.findViewById(R.id.layout_produte)
            holder.txt_location = view.findViewById(R.id.txt_location)
            holder.view_divider = view.findViewById(R.id.view_divider)
            view.tag = holder
        } else//当view 不为空,并且tag不为空时,通过tag拿到控件的实例
        {
            holder = view.tag as ViewHolder //之前绑定过，就直接拿出来用。
        }
        holder.view_divider.visibility = View.VISIBLE
        holder.txt_name.text = listData[position].herbalName
        holder.txt_address.text = listData[position].bazaar
        holder.txt_istop.visibility = if (listData[position].stick) View.VISIBLE else View.GONE
        // Only the first entry of herbalImg is loaded, and nothing is loaded when that list is
        // empty.
        if (listData[position].herbalImg.isNotEmpty())
            GlideUtils.loadImage(context, holder.img_thumb, listData[position].herbalImg[0].img)
        holder.txt_location.text = Util.cutAddress(listData[position].addrDetail)
        // The container is cleared before refilling so that a reused row does not keep the herb
        // tags of the item it showed before.
        holder.layout_produte.removeAllViews()
        // 最多显示前 9 个药材
        listData[position].userMedicinalHerbalVOList.forEachIndexed { index, medicinalInfo ->
            if (index <= 8) {
                val v = LayoutInflater.from(context).inflate(R.layout.view_item_yaopu_drug, null)
                val txt = v.findView<TextView>(R.id.txt_name)
                txt.text = medicinalInfo.name
                holder.layout_produte.addView(v, ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT))
            }
        }
        // The listener captures this bind's position, and each rebind replaces it, so a reused row
        // opens the item it currently shows.
        view!!.setOnClickListener { PageUtils.startActivity(YaoPuMainActivity::class.java, Intent().putExtra("id", listData[position].id)) }
        return view
    }


    /**
     * Every lateinit field is assigned in the inflate branch of getView before the holder is
     * stored in the tag, so later reads through the tag find them set.
     */
    inner class ViewHolder {
        lateinit var txt_name: TextView
        lateinit var txt_address: TextView
        lateinit var txt_istop: TextView
        lateinit var img_thumb: ImageView
        lateinit var layout_produte: ViewGroup
        lateinit var txt_location: TextView
        lateinit var view_divider: View
    }
}
