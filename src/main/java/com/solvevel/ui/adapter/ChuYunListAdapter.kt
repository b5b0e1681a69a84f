/*
 * Turns a list of UserRelease listings into rows, each showing either a warehouse or a truck
 * layout by its type, and opens the matching detail screen on tap. getView inflates a row once and
 * caches its child views in a ViewHolder stored as the view's tag. When a row is reused, the
 * holder is read back from convertView. Every bind sets status, view count, visibilities and texts
 * for the chosen layout, so a recycled row keeps no values from the listing it showed before.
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
import com.solvevel.ui.activity.CangKuDetailActivity
import com.solvevel.ui.activity.HuoCheDetailActivity

/**
 * Keeps the caller's list reference and reads it by position, so rows follow whatever that list
 * holds when the adapter redraws.
 */
class ChuYunListAdapter(val context: Context?, val listData: List<UserRelease>) : BaseAdapter() {
    override fun getCount(): Int {
        return listData.size
    }

    override fun getItem(position: Int): Any {
        return listData[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder: ViewHolder
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_chuyun, null)
            holder = ViewHolder()
            holder.layout_type_truck = view.findViewById(R.id.layout_type_truck)
            holder.layout_type_store = view.findViewById(R.id.layout_type_store)
            holder.txt_store_type = view.findViewById(R.id.txt_store_type)
            holder.txt_statu = view.findViewById(R.id.txt_statu)
            holder.img_thumb = view.findViewById(R.id.img_thumb)
            holder.txt_statu = view.findViewById(R.id.txt_statu)
            holder.txt_store_name = view.findViewById(R.id.txt_store_name)
            holder.txt_store_number = view.findViewById(R.id.txt_store_number)
            holder.txt_store_stander = view.findViewById(R.id.txt_store_stander)
            holder.txt_store_address2 = view.findViewById(R.id.txt_store_address2)
            holder.txt_truck_title = view.findViewById(R.id.txt_truck_title)
            holder.txt_truck_type = view.findViewById(R.id.txt_truck_type)
            holder.txt_start_location = view.findViewById(R.id.txt_start_location)
            holder.txt_end_location = view.findViewById(R.id.txt_end_location)
            holder.txt_truck_weight = view.findViewById(R.id.txt_truck_weight)
            holder.txt_truck_acre = view.findViewById(R.id.txt_truck_acre)
            holder.txt_store_top = view.findViewById(R.id.txt_store_top)
            holder.txt_truck_top = view.findViewById(R.id.txt_truck_top)
            holder.txt_deadline = view.findViewById(R.id.txt_deadline)
            holder.txt_review = view.findViewById(R.id.txt_review)
            view.tag = holder
        } else {
            view = convertView
            // Recycled rows carry the ViewHolder that was put in their tag when they were first
            // inflated.
            holder = convertView.tag as ViewHolder
        }
        GlideUtils.loadImage(context, holder.img_thumb, listData[position].specimen)
        //（类型：如果是截止后，状态显示为已过期）
        if (listData[position].due){
            holder.txt_statu?.text = "已过期"
            holder.txt_statu?.setBackgroundResource(R.drawable.bg_button_grey_radius)
        }else{
            holder.txt_statu?.text = "正常"
            holder.txt_statu?.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
        }
        // pageView is the view count, e.g. 12 gives "12人浏览过".
        holder.txt_review?.text = listData[position].pageView.toString() + "人浏览过"
        // Only "ENTREPOT" gets the warehouse layout, and any other type value falls to the truck
        // layout.
        if (listData[position].type=="ENTREPOT"){//（仓库）
            holder.layout_type_truck?.visibility = View.GONE
            holder.layout_type_store?.visibility = View.VISIBLE
            holder.txt_store_number?.text = "吨位: " + listData[position].tonnage + "吨"
            holder.txt_store_address2?.text = "仓库地: " + Util.cutAddress(listData[position].addr)
            holder.txt_deadline?.text = "截止时间: " + listData[position].endDate
            // The stick flag decides whether the top badge shows. It is set both ways so a reused
            // row hides the badge when needed.
            holder.txt_store_top?.visibility = if(listData[position].stick) View.VISIBLE else View.GONE
            // Identity "MASTER" gives 库找药, and any other identity gives 药找库.
            if (listData[position].identity=="MASTER"){
                holder.txt_store_name?.text = "库找药"
            }else{
                holder.txt_store_name?.text = "药找库"
            }
        }else{//（车货）
            holder.layout_type_truck?.visibility = View.VISIBLE
            holder.layout_type_store?.visibility = View.GONE
            holder.txt_start_location?.text = Util.cutAddress(listData[position].departure)
            holder.txt_end_location?.text = Util.cutAddress(listData[position].destination)
            holder.txt_truck_weight?.text = "吨位: " + listData[position].tonnage + "吨"
            holder.txt_truck_acre?.text = "面积: " + listData[position].acreage + "㎡"
            // Trucks reuse txt_deadline with a departure-time label, but it is filled from endDate
            // just like the warehouse deadline.
            holder.txt_deadline?.text = "出发时间: " + listData[position].endDate
            holder.txt_truck_top?.visibility = if(listData[position].stick) View.VISIBLE else View.GONE
            // Identity "DRIVER" gives 车找货, and any other identity gives 货找车.
            if (listData[position].identity=="DRIVER"){//（司机）
                holder.txt_truck_title?.text = "车找货"
            }else{
                holder.txt_truck_title?.text = "货找车"
            }
        }
        // A fresh listener is set on each bind, replacing the one from the row's previous
        // position, so the captured position matches the listing shown.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Here the check is on "TRUCKS": those open HuoCheDetailActivity, and every other
                // type opens CangKuDetailActivity, both with the listing id as the "id" extra.
                if (listData[position].type =="TRUCKS"){//车源
                    PageUtils.startActivity(HuoCheDetailActivity::class.java, Intent().putExtra("id", listData[position].id))
                }else{
                    PageUtils.startActivity(CangKuDetailActivity::class.java, Intent().putExtra("id", listData[position].id))
                }
            }
        })
        return view
    }

    /**
     * Holds a row's child views, found once at inflation so later binds need no further
     * findViewById calls.
     */
    inner class ViewHolder{
        var layout_type_truck: View? = null
        var layout_type_store: View? = null

        var txt_store_type: TextView? = null
        var txt_statu: TextView? = null
        var img_thumb: ImageView? = null

        var txt_store_name: TextView? = null//药找库 || 库找药
        var txt_store_number: TextView? = null//23.5吨
        var txt_store_stander: TextView? = null//规格
        var txt_store_address2: TextView? = null//湖北省
        var txt_store_top: TextView? = null

        var txt_truck_title: TextView? = null//车找货 || 货找车
        var txt_truck_type: TextView? = null//载货车
        var txt_start_location: TextView? = null//起点
        var txt_end_location: TextView? = null//终点
        var txt_truck_weight: TextView? = null//吨位
        var txt_truck_acre: TextView? = null//面积
        var txt_truck_top: TextView? = null

        /**
         * Shared by both layouts, and its label changes with the listing type.
         */
        var txt_deadline: TextView? = null
        var txt_review: TextView? = null
    }
}
