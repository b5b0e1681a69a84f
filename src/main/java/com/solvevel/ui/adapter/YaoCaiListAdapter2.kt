/*
 * Lists entries of a MutableList<MedicinalInfo> as editable rows and inflates a fresh view on
 * every getView call, with no recycling. Each row loads its image only when img is non-null and
 * non-empty, and it wires three actions: the thumbnail opens a single-image gallery pick with a
 * 1:1 crop, the name starts AtYaoCaiActivity for a result, and the delete icon removes the entry.
 * Results go back to the hosting activity, which must tell picks apart by their request code.
 */
package com.solvevel.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.kotlinthree.andex.view.findViewOften
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.data.MedicinalInfo
import com.solvevel.ui.activity.AtYaoCaiActivity
import com.solvevel.ui.activity.FaBuYaoPuActivity

class YaoCaiListAdapter2(val context: Activity, val listData: MutableList<MedicinalInfo>) : BaseAdapter(){
    override fun getItem(position: Int): Any {
        return listData[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_yaocai_item2,null)
        val img_thumb = view.findViewOften<ImageView>(R.id.img_thumb)
        val txt_name = view.findViewOften<TextView>(R.id.txt_name)
        val img_del = view.findViewOften<ImageView>(R.id.img_del)

        if (listData[position].img?.isNotEmpty() == true){
            GlideUtils.loadImage(context,img_thumb,listData[position].img)
        }

        txt_name.text = listData[position].name

        // For example, position 2 gives request code 2 + REQUESTCODE_ADD_IMAGE, so the caller can
        // subtract the constant to find which entry to update.
        img_thumb.setOnClickListener {
            // the request code carries the item's position, offset by 4
            PictureSelector.create(context)
                    .openGallery(PictureMimeType.ofImage())
                    .enableCrop(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .withAspectRatio(1,1)
                    .forResult(position+FaBuYaoPuActivity.REQUESTCODE_ADD_IMAGE)
        }

        // Every name tap uses the same REQUESTCODE_ADD, so the result does not show which row was
        // tapped.
        txt_name.setOnClickListener {
            PageUtils.startActivityForResult(AtYaoCaiActivity::class.java,null,FaBuYaoPuActivity.REQUESTCODE_ADD)
        }

        // This edits the caller's list directly; notifyDataSetChanged then rebuilds every row, so
        // the remaining rows capture their new positions.
        img_del.setOnClickListener {
            listData.removeAt(position)
            notifyDataSetChanged()
        }
        return view
    }

}
