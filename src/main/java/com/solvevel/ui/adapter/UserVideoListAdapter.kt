package com.solvevel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.melritor.tioappshell.GlideUtils
import com.solvevel.R
import com.solvevel.data.UserVideo

// 视频列表: 日期 + 播放器(封面图)
class UserVideoListAdapter(val context: Context?, val listData: MutableList<UserVideo>) : BaseAdapter() {

    override fun getCount() = listData.size

    override fun getItem(position: Int): Any = listData[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.view_user_video_item, parent, false)
        view.findViewById<TextView>(R.id.txt_video_time).text = listData[position].time
        val player = view.findViewById<JzvdStd>(R.id.video_user)
        player.setUp(listData[position].url, "", 1)
        player.positionInList = position
        player.thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtils.loadImage(parent.context, player.thumbImageView, listData[position].imgUrl)
        return view
    }
}
