/*
 * Feeds a list view with UserStick records, inflating a row layout only when no recycled view is
 * given and caching its child views in a ViewHolder kept as the view's tag. getView fills each row
 * from the record at its position: the image through GlideUtils, the name, the price after a
 * currency sign, a position label chosen by stickPriceType, the date, and a category label mapped
 * by getStickType. The constructor's type decides which of two state labels every row shows: 0
 * shows txt_state_ing and hides txt_state_done, and any other value does the reverse.
 */
package com.solvevel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.melritor.tioappshell.GlideUtils
import com.solvevel.R
import com.solvevel.data.UserStick

/**
 * listData is a read-only List, so the adapter never changes it, and getCount and getView follow
 * it directly.
 */
class WoDeZhiDingListAdapter(val context: Context?, val type: Int, val listData: List<UserStick>) : BaseAdapter(){

    override fun getItem(position: Int): Any {
        return listData[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

        val holder: ViewHolder
        var convertViewT = convertView
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views looked up once; recycled rows get the holder back from the tag, so the tag must be
        // set before the view is returned.
        if (convertViewT==null){
            convertViewT = LayoutInflater.from(context).inflate(R.layout.view_item_wode_zhiding,null)
            holder = ViewHolder()
            holder.img_thumb = convertViewT.findViewById(R.id.img_thumb)
            holder.txt_name = convertViewT.findViewById(R.id.txt_name)
            holder.txt_price = convertViewT.findViewById(R.id.txt_price)
            holder.txt_type = convertViewT.findViewById(R.id.txt_type)
            holder.txt_sticktype = convertViewT.findViewById(R.id.txt_sticktype)
            holder.txt_date = convertViewT.findViewById(R.id.txt_date)
            holder.txt_state_ing = convertViewT.findViewById(R.id.txt_state_ing)
            holder.txt_state_done = convertViewT.findViewById(R.id.txt_state_done)

            convertViewT.tag = holder
        }else{
            holder = convertViewT.tag as ViewHolder
        }
        GlideUtils.loadImage(context,holder.img_thumb,listData[position].img)

        holder.txt_name?.text = listData[position].name

        holder.txt_price?.text = "￥${listData[position].price}"

        // Only the exact string ALL_STICK_FRONT selects the first label; any other value, null
        // included, gets the second.
        holder.txt_type?.text = "置顶位置: ${if (listData[position].stickPriceType=="ALL_STICK_FRONT")"首页置顶" else "药材类置顶"}"

        holder.txt_date?.text = "置顶时间: ${listData[position].date}"

        holder.txt_sticktype?.text = getStickType(listData[position].stickType)

        // For example, with type 1 this hides txt_state_ing, and the next line shows
        // txt_state_done.
        holder.txt_state_ing?.visibility = if (type==0)View.VISIBLE else View.GONE

        holder.txt_state_done?.visibility = if (type==0)View.GONE else View.VISIBLE

        return convertViewT
    }



    /**
     * Maps a stick type code to its display label; null or any code other than the five listed
     * gives an empty label, so txt_sticktype shows nothing.
     */
    private fun getStickType(stickType:String?):CharSequence{


        when(stickType){
            "STICK_SUPPLY"->{
                return "供应"
            }
            "STICK_BUY"->{
                return "求购"
            }
            "STICK_HERBAL"->{
                return "药铺"
            }
            "STICK_TRUCKS"->{
                return "货车"
            }
            "STICK_ENTREPOT"->{
                return "仓库"
            }

            else -> return ""
        }
    }

    /**
     * Holds one row's child views so a recycled row skips findViewById; getView sets the text
     * views through safe calls.
     */
    internal inner class ViewHolder{
        var img_thumb:ImageView?=null
        var txt_name:TextView?=null
        var txt_price:TextView?=null
        var txt_type:TextView?=null
        var txt_sticktype:TextView?=null
        var txt_date:TextView?=null
        var txt_state_ing:TextView?=null
        var txt_state_done:TextView?=null
    }
}
