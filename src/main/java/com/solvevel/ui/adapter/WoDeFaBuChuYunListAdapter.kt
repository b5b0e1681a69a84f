/*
 * Shows a user's own published listings as list rows, each drawn with either a warehouse layout or
 * a truck layout depending on the item's type. getView reuses rows through a ViewHolder kept in
 * the row's tag, fills in the status badge, pin marker, view count and type-specific fields, and
 * then attaches click handlers. Tapping a row opens a detail screen. When isEdit is true, a bottom
 * bar offers pin, edit and delete. Delete asks for confirmation, calls removeReleaseInfo, and in
 * onResponse removes the item from the caller-supplied listData, refreshes the list and posts
 * RefreshPastEvent on EventBus.
 */
package com.solvevel.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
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
import com.solvevel.data.RemoveReleaseInfo
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserRelease
import com.solvevel.extensions.RefreshPastEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.CangKuDetailActivity
import com.solvevel.ui.activity.FaBuCangKuActivity
import com.solvevel.ui.activity.FaBuHuoCheActiviy
import com.solvevel.ui.activity.HuoCheDetailActivity
import com.solvevel.ui.activity.ZhiDingActivity

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

/**
 * listData is shared with the caller and is changed here when a delete completes; isEdit defaults
 * to true, which shows the action bar.
 */
class WoDeFaBuChuYunListAdapter(val context: Context?, val listData: MutableList<UserRelease>, val isEdit: Boolean = true) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return listData!![position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so rows are told apart only by position.
        return 0
    }

    override fun getCount(): Int {
        // The count follows listData directly, so a removal in the delete callback shrinks the
        // list once notifyDataSetChanged runs.
        return listData!!.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: ViewHolder?
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_wode_fabu_chuyun, null)
            // View lookups are done once per inflated row and cached in the holder; recycled rows
            // get them back from the tag.
            holder = ViewHolder()

            holder.layout_type_truck = convertView.findViewById(R.id.layout_type_truck)
            holder.layout_type_store = convertView.findViewById(R.id.layout_type_store)

            holder.txt_store_type=convertView.findViewById(R.id.txt_chuyun_type)

            holder.txt_state = convertView.findViewById(R.id.txt_state)

            holder.img_thumb = convertView.findViewById(R.id.img_thumb)

            holder.txt_store_name = convertView.findViewById(R.id.txt_store_name)
            holder.txt_store_number = convertView.findViewById(R.id.txt_store_number)
            holder.txt_store_stander = convertView.findViewById(R.id.txt_store_stander)
            holder.txt_store_address2 = convertView.findViewById(R.id.txt_store_address2)

            holder.txt_truck_title = convertView.findViewById(R.id.txt_truck_title)
            holder.txt_truck_type = convertView.findViewById(R.id.txt_truck_type)
            holder.txt_start_location = convertView.findViewById(R.id.txt_start_location)
            holder.txt_end_location = convertView.findViewById(R.id.txt_end_location)
            holder.txt_truck_weight = convertView.findViewById(R.id.txt_truck_weight)
            holder.txt_truck_acre = convertView.findViewById(R.id.txt_truck_acre)

            holder.txt_top = convertView.findViewById(R.id.txt_top)
            holder.txt_deadline = convertView.findViewById(R.id.txt_deadline)
            holder.txt_review = convertView.findViewById(R.id.txt_liulan)

            holder.layout_zhiding = convertView.findViewById(R.id.layout_zhiding)
            holder.layout_xiugai = convertView.findViewById(R.id.layout_xiugai)
            holder.layout_shanchu = convertView.findViewById(R.id.layout_shanchu)

            holder.layout_bottom = convertView.findViewById(R.id.layout_bottom)

            convertView.tag = holder
        } else {
            // The cast holds because the tag is set only in the branch above.
            holder = convertView.tag as ViewHolder
        }
        GlideUtils.loadImage(context, holder.img_thumb, listData!!.get(position).specimen)
        //是否过期
        if (listData!!.get(position).due){
            // Both branches set text and background because a recycled row still carries the
            // previous item's badge.
            holder.txt_state?.text = "已过期"
            holder.txt_state?.setBackgroundResource(R.drawable.bg_button_grey_radius)
        }else{
            holder.txt_state?.text = "正常"
            holder.txt_state?.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
        }
        //是否即将过期
        if (listData!!.get(position).isPast){
            // isPast is checked after due, so it wins when both are set: due=true and isPast=true
            // ends with the "about to expire" text on the red background.
            holder.txt_state?.text = "即将过期"
            holder.txt_state?.setBackgroundResource(R.drawable.bg_button_red_radius_3)
        }
        // The pin marker shows only for stuck items and is hidden otherwise, which clears it on
        // recycled rows.
        holder.txt_top?.visibility = if (listData!![position].stick) View.VISIBLE else View.GONE
        // The view count is shown as the number followed by a fixed suffix, e.g. pageView 12 gives
        // "12人浏览过".
        holder.txt_review?.text = listData!![position].pageView.toString() + "人浏览过"

        // type holds the pin category that the pin button's listener captures for ZhiDingActivity.
        var type = ""
        // The layout choice tests for "ENTREPOT", while the click handlers below test for
        // "TRUCKS".
        if (listData!![position].type == "ENTREPOT") {
            type = "STICK_ENTREPOT"
            // Both sections' visibility is set on every bind because a reused row may have last
            // shown the other type.
            holder.layout_type_truck?.visibility = View.GONE
            holder.layout_type_store?.visibility = View.VISIBLE
            holder.txt_store_number?.text = "吨位: " + listData!![position].tonnage + "吨"
            holder.txt_store_address2?.text = "仓库地: " + Util.cutAddress(listData!![position].addr)
            holder.txt_deadline?.text = "截止时间: " + listData!![position].endDate
        } else {
            type = "STICK_TRUCKS"
            holder.layout_type_truck?.visibility = View.VISIBLE
            holder.layout_type_store?.visibility = View.GONE
            holder.txt_start_location?.text = listData!![position].departure
            holder.txt_end_location?.text = listData!![position].destination
            holder.txt_truck_weight?.text = "吨位: " + listData!![position].tonnage + "吨"
            holder.txt_truck_acre?.text = "面积: " + listData!![position].acreage + "㎡"
            holder.txt_deadline?.text = "出发时间: " + listData!![position].endDate
        }
        // The listener is replaced on each bind so it captures the current position.
        convertView!!.setOnClickListener {
            if (listData!![position].type == "TRUCKS") {
                PageUtils.startActivity(HuoCheDetailActivity::class.java, Intent().putExtra("id", listData!![position].id))
            } else {
                PageUtils.startActivity(CangKuDetailActivity::class.java, Intent().putExtra("id", listData!![position].id))
            }
        }
        // Buttons are wired only in edit mode; otherwise the whole bar is hidden.
        if (isEdit) {
            holder.layout_bottom?.visibility = View.VISIBLE
            // Passes the listing id and the category chosen above, e.g. "STICK_TRUCKS" for any
            // non-warehouse item.
            holder.layout_zhiding?.setOnClickListener(View.OnClickListener {
                PageUtils.startActivity(ZhiDingActivity::class.java, Intent().putExtra("id", listData!![position].id ).putExtra("type", type))
            })
            holder.layout_xiugai?.setOnClickListener(View.OnClickListener {
                if (listData!![position].type == "TRUCKS") {
                    PageUtils.startActivity(FaBuHuoCheActiviy::class.java, Intent().putExtra("id", listData!![position].id))
                } else {
                    PageUtils.startActivity(FaBuCangKuActivity::class.java, Intent().putExtra("id", listData!![position].id))
                }
            })
            holder.layout_shanchu?.setOnClickListener(View.OnClickListener {
                // The item is captured when the delete button is tapped, so the later removal
                // targets that object even if positions have shifted by the time the response
                // arrives.
                val item = listData[position]
                // No dialog is shown when context is null.
                context?.let {
                    AlertDialog.Builder(it)
                            .setTitle("提示")
                            .setMessage("确认要删除该发布吗?")
                            .setNegativeButton("取消") { dialogInterface, i -> dialogInterface.dismiss() }
                            .setPositiveButton("确认"
                            ) { dialogInterface, i ->
                                RemoveReleaseInfo().apply {
                                    id = item.id
                                    // A type of "TRUCKS" maps to "ATTENTION_TRUCKS"; every other
                                    // type maps to "ATTENTION_ENTREPOT".
                                    followType = if (item.type == "TRUCKS") "ATTENTION_TRUCKS" else "ATTENTION_ENTREPOT"
                                }.let {
                                    // The request is sent asynchronously, and the list changes
                                    // only in the callback.
                                    HttpApi.getInstance().httpInterface.removeReleaseInfo(RequestData(it))
                                            .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                                                override fun onResponse(response: Response<ResponseData<Boolean>>) {
                                                    // The response body is not inspected here; the item
                                                    // is removed whenever this override is invoked,
                                                    // using equals to find it in listData.
                                                    listData.remove(item)
                                                    // Redraws rows from the changed listData; positions
                                                    // after the removed item shift down by one.
                                                    this@WoDeFaBuChuYunListAdapter.notifyDataSetChanged()
                                                    RefreshPastEvent().let {
                                                        // Posts the event so subscribers elsewhere can
                                                        // reload their own data after the deletion.
                                                        EventBus.getDefault().post(it)
                                                    }
                                                }
                                            })
                                }
                            }
                            .show()
                }
            })
        } else {
            // Any listeners from an earlier edit-mode bind stay attached, but the bar holding them
            // is hidden.
            holder.layout_bottom?.visibility = View.GONE
        }
        return convertView
    }

    /**
     * Holds the row's child views. The fields are nullable because they are filled only after
     * inflation, and every use above goes through safe calls.
     */
    inner class ViewHolder {
        var layout_type_truck: View? = null
        var layout_type_store: View? = null
        var txt_state:TextView?=null;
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
        var txt_store_type:TextView?=null
        var txt_top: TextView? = null
        var txt_deadline: TextView? = null
        var txt_review: TextView? = null
        var layout_zhiding: View? = null
        var layout_xiugai: View? = null
        var layout_shanchu: View? = null
        var layout_bottom: View? = null
    }

}
