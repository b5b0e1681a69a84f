/*
 * Shows MedicinalInfo entries as rows with an image, a name and a checkbox, and reuses rows
 * through a ViewHolder kept in the view tag. Tapping either the row or its checkbox flips the
 * entry's isSelect flag in the shared list, redraws the list with notifyDataSetChanged and then
 * passes the entry to onCheckListenenr if one is set. The checkbox's shown state is always taken
 * from isSelect, so the data object, not the widget, holds the selection.
 */
package com.solvevel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.melritor.tioappshell.GlideUtils
import com.solvevel.R
import com.solvevel.data.MedicinalInfo

class YaoCaiListAdapter(val context: Context, val listData: List<MedicinalInfo>) :BaseAdapter(){
    /**
     * Optional; when it is null, taps still change isSelect, but no one is told.
     */
    var onCheckListenenr: OnCheckListenenr?=null
    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var convertViewT = convertView
        if (convertViewT==null){
            convertViewT = LayoutInflater.from(context).inflate(R.layout.view_at_yaocai_item,null)

            holder = ViewHolder()
            holder.img_avatar = convertViewT.findViewById(R.id.img_avatar)
            holder.txt_name = convertViewT.findViewById(R.id.txt_name)
            holder.checkbox = convertViewT.findViewById(R.id.checkbox)

            convertViewT.tag = holder
        }else{
            holder = convertViewT.tag as ViewHolder
        }

        GlideUtils.loadImage(context,holder.img_avatar,listData[position].img)
        holder.txt_name?.text = listData[position].name

        // This is set on every bind, so a recycled row does not keep the previous entry's check
        // state.
        holder.checkbox?.isChecked = listData[position].isSelect

        // Listeners are replaced on every bind, so the captured position matches the current row.
        // For example, if isSelect is false, a tap sets it to true, the redraw shows the box
        // checked, and onCheck receives the entry with isSelect true.
        convertViewT!!.setOnClickListener {
            listData[position].isSelect = !listData[position].isSelect
            notifyDataSetChanged()
            onCheckListenenr?.onCheck(listData[position])
        }
        holder.checkbox?.setOnClickListener {
            listData[position].isSelect = !listData[position].isSelect
            notifyDataSetChanged()
            onCheckListenenr?.onCheck(listData[position])
        }
        return convertViewT!!
    }

    interface OnCheckListenenr{
        fun onCheck(info:MedicinalInfo)
    }
    internal inner class ViewHolder{
        var img_avatar:ImageView? = null
        var txt_name:TextView?=null
        var checkbox:CheckBox?=null
    }
}
