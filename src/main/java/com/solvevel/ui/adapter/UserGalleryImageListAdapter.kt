package com.solvevel.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import com.melritor.tioappshell.GlideUtils
import com.solvevel.Util
import com.solvevel.ui.activity.GalleryActivity

// 图片网格; 点击全屏查看
class UserGalleryImageListAdapter(val context: Context?, val listData: MutableList<String>) : BaseAdapter() {

    override fun getCount() = listData.size

    override fun getItem(position: Int): Any = listData[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val image = convertView as ImageView? ?: ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(parent.context, 100f).toInt())
        }
        GlideUtils.loadImage(parent.context, image, listData[position])
        image.setOnClickListener { GalleryActivity.look(listData.toTypedArray(), position) }
        return image
    }
}
