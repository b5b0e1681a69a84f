/*
 * Binds a shared, mutable list of UserRelease records to list rows, each showing one followed buy
 * or supply post that the user can open or unfollow. getView inflates a row only once and caches
 * its child views in a ViewHolder kept in the view's tag. On every call it then fills those views
 * from the record at that position. Tapping a row opens the buy or supply detail screen for the
 * record's id. Tapping the cancel view sends a saveUserAttention request, and its response handler
 * removes the record from listData and calls notifyDataSetChanged.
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
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SaveUserAttention
import com.solvevel.data.UserRelease
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.GongYingDetailActivity
import com.solvevel.ui.activity.QiuGouDetailActivity

import retrofit2.Response

/**
 * listData is held by reference, so removals made by the cancel handler change the caller's list
 * in place.
 */
class WoDeGuanZhuGongQiuListAdapter(val context: Context?, val listData: MutableList<UserRelease>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder: ViewHolder
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // each child is looked up once. Otherwise the holder stored in tag is read back, which
        // relies on every row of this adapter having been built in this branch.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_wode_guanzhu_gongqiu, null)
            holder = ViewHolder()
            holder.layout_address = view.findViewById<View>(R.id.layout_address)
            holder.txt_type = view.findViewById<TextView>(R.id.txt_type)
            holder.img_thumb = view.findViewById<ImageView>(R.id.img_thumb)
            holder.txt_state = view.findViewById<TextView>(R.id.txt_state)
            holder.txt_name = view.findViewById<TextView>(R.id.txt_name)
            holder.txt_price = view.findViewById<TextView>(R.id.txt_price)
            holder.txt_number = view.findViewById<TextView>(R.id.txt_number)
            holder.txt_stander = view.findViewById<TextView>(R.id.txt_stander)
            holder.txt_address = view.findViewById<TextView>(R.id.txt_address)
            holder.txt_address2 = view.findViewById<TextView>(R.id.txt_address2)
            holder.txt_top = view.findViewById<TextView>(R.id.txt_top)
            holder.txt_deadline = view.findViewById<TextView>(R.id.txt_deadline)
            holder.txt_review = view.findViewById<TextView>(R.id.txt_review)
            holder.txt_quxiao = view.findViewById<TextView>(R.id.txt_quxiao)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        // followType is chosen with the label so that cancel sends the attention kind that matches
        // the row. Type "BUY" gives ATTENTION_BUY, and any other value, null included, gives
        // ATTENTION_SUPPLY.
        val followType: String
        if (listData[position].type == "BUY") {
            holder.txt_type?.text = "求购"
            holder.txt_type?.setBackgroundResource(R.drawable.bg_button_blue_radius_3)
            // INVISIBLE hides the price but keeps its space. The other branch must set VISIBLE
            // again, because a reused view may come from a buy row.
            holder.txt_price?.visibility = View.INVISIBLE
            followType = "ATTENTION_BUY"
        } else {
            holder.txt_type?.text = "供应"
            holder.txt_type?.setBackgroundResource(R.drawable.bg_button_green_radius_3)
            holder.txt_price?.visibility = View.VISIBLE
            followType = "ATTENTION_SUPPLY"
        }
        GlideUtils.loadImage(context, holder.img_thumb, listData[position].specimen)
        // Both branches set the text and the background, so a reused row never keeps the previous
        // item's state badge.
        if (listData[position].due){
            holder.txt_state?.text = "已过期"
            holder.txt_state?.setBackgroundResource(R.drawable.bg_button_grey_radius)
        }else{
            holder.txt_state?.text = "正常"
            holder.txt_state?.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
        }
        holder.txt_name?.text = listData[position].drugName

        // The price text is filled even for buy rows, where the view stays hidden.
        holder.txt_price?.text = "￥" +  listData[position].price
        holder.txt_number?.text = "数量: ${listData[position].supply}${listData[position].supplyUnit}"
        // A null specification shows a fixed placeholder instead of the word null.
        holder.txt_stander?.text = "规格: ${if (listData[position].specification == null) "无" else listData[position].specification}"
        holder.txt_address?.text = "产地: ${Util.cutAddress(listData[position].origin)}"
        holder.txt_address2?.text = "库存地: ${Util.cutAddress(listData[position].inventory)}"
        // stick false removes the top marker from the layout with GONE, so it takes no space.
        holder.txt_top?.visibility = if (!listData[position].stick) View.GONE else View.VISIBLE
        holder.txt_deadline?.text = "截止时间: ${listData[position].endDate}"
        holder.txt_review?.text = "${listData[position].pageView}人浏览过"
        // Each bind sets a new listener, which replaces the one left from the row's previous item.
        view.setOnClickListener {
            if (listData[position].type == "BUY") {
                //求购
                PageUtils.startActivity(QiuGouDetailActivity::class.java, Intent().putExtra("id", listData[position].id))
            } else {
                //供应
                PageUtils.startActivity(GongYingDetailActivity::class.java, Intent().putExtra("id", listData[position].id))
            }
        }
        holder.txt_quxiao?.setOnClickListener {
            // The item is captured at click time, so the response handler removes that object by
            // equality, not by an index that may have shifted.
            val item = listData[position]
            var s = SaveUserAttention()
            s.followType = followType
            // objId is an array, here holding only this item's id.
            s.objId = arrayOf(item.id)
            HttpApi.getInstance().httpInterface.saveUserAttention(RequestData(s)).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                // The handler removes the item without reading the Boolean in the response body.
                override fun onResponse(response: Response<ResponseData<Boolean>>) {
                    listData.remove(item)
                    // The list must change before this call, so that the view asks getCount again
                    // and rebinds every row.
                    notifyDataSetChanged()
                }
            })
        }
        return view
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

    /**
     * The count comes straight from listData, so it drops by one after each handled cancel.
     */
    override fun getCount(): Int {
        return listData.size
    }

    /**
     * Each field is filled once, when its row is inflated, and stays nullable because the lookups
     * are stored as-is.
     */
    inner class ViewHolder {
        var layout_address: View? = null
        var txt_type: TextView? = null
        var img_thumb: ImageView? = null
        var txt_state: TextView? = null
        var txt_name: TextView? = null
        var txt_price: TextView? = null
        var txt_number: TextView? = null
        var txt_stander: TextView? = null
        var txt_address: TextView? = null
        var txt_address2: TextView? = null
        var txt_top: TextView? = null
        var txt_deadline: TextView? = null
        var txt_review: TextView? = null
        var txt_quxiao: TextView? = null
    }
}
