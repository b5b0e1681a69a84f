package com.solvevel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import com.solvevel.R
import com.solvevel.data.UserGallery

// 相册: 每项一个日期和当次的图片
class UserGalleryListAdapter(val context: Context?, val listData: MutableList<UserGallery>) : BaseAdapter() {

    override fun getCount() = listData.size

    override fun getItem(position: Int): Any = listData[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.view_user_gallery_item, parent, false)
        view.findViewById<TextView>(R.id.txt_gallery_time).text = listData[position].time
        view.findViewById<GridView>(R.id.grid_gallery).adapter =
                UserGalleryImageListAdapter(context, listData[position].imgs?.toMutableList() ?: mutableListOf())
        return view
    }
}
