/*
 * Binds a caller-owned, mutable list of followed items to list rows, where each item is shown
 * either as a warehouse ("ENTREPOT") or in the truck layout. getView inflates a row or reuses a
 * recycled one, keeping its child views in a ViewHolder stored as the row's tag, then fills in the
 * status, pin marker, view count and the fields for that item's type. Tapping a row opens a detail
 * screen chosen by the item's type and passes the item id as the "id" extra. Tapping the cancel
 * text sends a SaveUserAttention request and, when the callback responds, removes that item from
 * the shared list and refreshes the list.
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
import com.solvevel.ui.activity.CangKuDetailActivity
import com.solvevel.ui.activity.HuoCheDetailActivity

import retrofit2.Response

class WoDeGuanZhuChuYunListAdapter(
    val context: Context?,
    val listData: MutableList<UserRelease>
) : BaseAdapter() {

    /**
     * Reads the live size of listData, so after the cancel handler removes an item, the next
     * refresh shows one row fewer.
     */
    override fun getCount(): Int {
        return listData.size
    }

    override fun getItem(position: Int): Any {
        return listData.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Runs for each visible position and binds every field on every call, because a reused row
     * still holds the previous item's values.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View?
        var holder: ViewHolder?
        if (convertView == null) {
            // Passing null as the parent means the list does not resolve the XML root's layout
            // attributes against a parent.
            view = LayoutInflater.from(context).inflate(R.layout.view_item_wode_guanzhu_chuyun, null)
            holder = ViewHolder().apply {
                layout_type_truck = view?.findViewById(R.id.layout_type_truck)
                layout_type_store = view?.findViewById(R.id.layout_type_store)
                txt_store_type = view?.findViewById(R.id.txt_store_type)
                txt_statu = view?.findViewById(R.id.txt_statu)
                img_thumb = view?.findViewById(R.id.img_thumb)
                txt_statu = view?.findViewById(R.id.txt_statu)
                txt_store_name = view?.findViewById(R.id.txt_store_name)
                txt_store_number = view?.findViewById(R.id.txt_store_number)
                txt_store_stander = view?.findViewById(R.id.txt_store_stander)
                txt_store_address2 = view?.findViewById(R.id.txt_store_address2)
                txt_truck_title = view?.findViewById(R.id.txt_truck_title)
                txt_truck_type = view?.findViewById(R.id.txt_truck_type)
                txt_start_location = view?.findViewById(R.id.txt_start_location)
                txt_end_location = view?.findViewById(R.id.txt_end_location)
                txt_truck_weight = view?.findViewById(R.id.txt_truck_weight)
                txt_truck_acre = view?.findViewById(R.id.txt_truck_acre)
                txt_top = view?.findViewById(R.id.txt_top)
                txt_deadline = view?.findViewById(R.id.txt_deadline)
                txt_review = view?.findViewById(R.id.txt_review)
                txt_quxiao = view?.findViewById(R.id.txt_quxiao)
            }

            // Storing the holder as the tag lets the reuse branch get the cached views back
            // without calling findViewById again.
            view?.tag = holder
        } else {
            view = convertView
            // The cast assumes every convertView came from the inflate branch above, which always
            // sets a ViewHolder tag.
            holder = convertView?.tag as ViewHolder
        }

        GlideUtils.loadImage(context, holder.img_thumb, listData[position].specimen)
        // When due is true the row shows the first label on a grey background; otherwise it shows
        // the second label on an orange background.
        if (listData[position].due) {
            holder.txt_statu?.text = "已过期"
            holder.txt_statu?.setBackgroundResource(R.drawable.bg_button_grey_radius)
        } else {
            holder.txt_statu?.text = "正常"
            holder.txt_statu?.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
        }
        // Visibility is set in both directions, so a recycled row from a pinned item does not keep
        // its pin marker.
        holder.txt_top?.visibility = if (listData[position].stick) View.VISIBLE else View.GONE
        // For example, pageView 12 produces "12人浏览过".
        holder.txt_review?.text = "${listData[position].pageView}人浏览过"

        // Attention type sent when the user cancels following this item
        var followType = ""
        // Only the exact value "ENTREPOT" selects the warehouse layout, and any other type gets
        // the truck layout. Each branch sets both layout visibilities so a reused row never shows
        // both.
        if (listData[position].type.equals("ENTREPOT")) {
            holder.layout_type_truck?.visibility = View.GONE
            holder.layout_type_store?.visibility = View.VISIBLE
            holder.txt_store_number?.text = "吨位: ${listData[position].tonnage}吨"
            holder.txt_store_address2?.text = "仓库地: ${Util.cutAddress(listData[position].addr)}"
            holder.txt_deadline?.text = "截止时间: ${listData[position].endDate}"
            followType = "ATTENTION_ENTREPOT"
        } else {
            holder.layout_type_truck?.visibility = View.VISIBLE
            holder.layout_type_store?.visibility = View.GONE
            holder.txt_start_location?.text = listData[position].departure
            holder.txt_end_location?.text = listData[position].destination
            holder.txt_truck_weight?.text = "吨位: ${listData[position].tonnage}吨"
            holder.txt_truck_acre?.text = "面积: ${listData[position].acreage}㎡"
            holder.txt_deadline?.text = "出发时间: ${listData[position].endDate}"
            followType = "ATTENTION_TRUCKS"
        }

        // The listener is replaced on every bind, so a recycled row opens the item currently at
        // this position.
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only "TRUCKS" opens the truck detail screen, and every other type opens the
                // warehouse detail screen.
                if (listData[position].type.equals("TRUCKS")) {
                    PageUtils.startActivity(
                        HuoCheDetailActivity::class.java, Intent().putExtra(
                            "id", listData[position].id
                        )
                    )
                } else {
                    PageUtils.startActivity(
                        CangKuDetailActivity::class.java, Intent().putExtra(
                            "id", listData[position].id
                        )
                    )
                }
            }
        })

        holder.txt_quxiao?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The item is read before the request, so the callback removes this object even if
                // the list has changed by then.
                val item = listData[position]
                val saveUserAttention = SaveUserAttention()
                saveUserAttention.followType = followType
                // The request carries an array with a single id.
                saveUserAttention.objId = arrayOf(item.id)
                HttpApi.getInstance().httpInterface.saveUserAttention(RequestData(saveUserAttention))
                    .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                        // The item is removed whenever this callback runs, and the response body
                        // is not read here. notifyDataSetChanged makes the list call getCount and
                        // getView again.
                        override fun onResponse(response: Response<ResponseData<Boolean>>) {
                            listData.remove(item)
                            notifyDataSetChanged()
                        }
                    })
            }
        })
        // view is non-null here because it is either the freshly inflated row or the non-null
        // convertView.
        return view!!
    }

    /**
     * Caches the row's child views, found once when the row is inflated. The fields are nullable
     * because findViewById can return null.
     */
    inner class ViewHolder {
        var layout_type_truck: View? = null
        var layout_type_store: View? = null
        var txt_store_type: TextView? = null
        var txt_statu: TextView? = null
        var img_thumb: ImageView? = null
        var txt_store_name: TextView? = null
        var txt_store_number: TextView? = null
        var txt_store_stander: TextView? = null
        var txt_store_address2: TextView? = null
        var txt_truck_title: TextView? = null
        var txt_truck_type: TextView? = null
        var txt_start_location: TextView? = null
        var txt_end_location: TextView? = null
        var txt_truck_weight: TextView? = null
        var txt_truck_acre: TextView? = null
        var txt_top: TextView? = null
        var txt_deadline: TextView? = null
        var txt_review: TextView? = null
        var txt_quxiao: TextView? = null
    }
}
