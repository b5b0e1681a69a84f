/*
 * Binds a user's own buy and supply postings to list rows, reusing inflated rows through a
 * ViewHolder kept in each view's tag. getView fills a row from listData[position], derives a pin
 * type from the posting type, and routes row taps to a detail screen. When isEdit is true, a
 * bottom bar offers pin, edit and delete actions. Delete asks for confirmation and then sends a
 * remove request. Its callback removes the item from the shared listData, refreshes the list and
 * posts a RefreshPastEvent on the default EventBus.
 */
package com.solvevel.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.DialogInterface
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
import com.solvevel.ui.activity.FaBuGongYingActiviy
import com.solvevel.ui.activity.FaBuQiuGouActivity
import com.solvevel.ui.activity.GongYingDetailActivity
import com.solvevel.ui.activity.QiuGouDetailActivity
import com.solvevel.ui.activity.ZhiDingActivity

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

/**
 * listData is owned by the caller but is changed here, because a delete removes an entry from it.
 * isEdit defaults to true, so the action bar shows unless a caller turns it off.
 */
class WoDeFaBuGongQiuListAdapter(val context: Context?, val listData: MutableList<UserRelease>,
                                 val isEdit: Boolean = true) : BaseAdapter() {

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // Both lateinit locals are assigned on either branch before use, whether a new row is
        // inflated or a recycled one is reused.
        lateinit var view: View
        lateinit var holder: ViewHolder

        if (convertView == null) {
            // The row is inflated with a null parent, which is why the InflateParams lint warning
            // is suppressed on getView.
            view = LayoutInflater.from(context).inflate(R.layout.view_item_wode_fabu_gongqiu, null)
            holder = ViewHolder()
            holder.layout_address = view.findViewById(R.id.layout_address)
            holder.txt_type = view.findViewById(R.id.txt_type)
            holder.img_thumb = view.findViewById(R.id.img_thumb)
            holder.txt_state = view.findViewById(R.id.txt_state)
            holder.txt_name = view.findViewById(R.id.txt_name)
            holder.txt_price = view.findViewById(R.id.txt_price)
            holder.txt_number = view.findViewById(R.id.txt_number)
            holder.txt_stander = view.findViewById(R.id.txt_stander)
            holder.txt_address = view.findViewById(R.id.txt_address)
            holder.txt_address2 = view.findViewById(R.id.txt_address2)
            holder.txt_top = view.findViewById(R.id.txt_top)
            holder.txt_deadline = view.findViewById(R.id.txt_deadline)
            holder.txt_review = view.findViewById(R.id.txt_review)
            holder.layout_zhiding = view.findViewById(R.id.layout_zhiding)
            holder.layout_xiugai = view.findViewById(R.id.layout_xiugai)
            holder.layout_shanchu = view.findViewById(R.id.layout_shanchu)
            holder.layout_bottom = view.findViewById(R.id.layout_bottom)

            // The holder is stored in the tag, so a recycled convertView skips every findViewById
            // lookup and gets its holder by a cast.
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        // type is the pin category later passed to ZhiDingActivity. Only "BUY" maps to
        // "STICK_BUY", and any other value, such as "SUPPLY", falls to "STICK_SUPPLY".
        lateinit var type: String
        if (listData[position].type == "BUY") {
            type = "STICK_BUY"
            holder.txt_type?.text = "求购"
            holder.txt_type?.setBackgroundResource(R.drawable.bg_button_blue_radius_3)
            // For buy postings INVISIBLE hides the price but keeps its space, so the row layout
            // does not shift.
            holder.txt_price?.visibility = View.INVISIBLE
        } else {
            type = "STICK_SUPPLY"
            holder.txt_type?.text = "供应"
            holder.txt_type?.setBackgroundResource(R.drawable.bg_button_green_radius_3)
            holder.txt_price?.visibility = View.VISIBLE
        }
        GlideUtils.loadImage(context, holder.img_thumb, listData[position].specimen)
        if (listData[position].due) {
            holder.txt_state?.text = "已过期"
            holder.txt_state?.setBackgroundResource(R.drawable.bg_button_grey_radius)
        } else {
            holder.txt_state?.text = "正常"
            holder.txt_state?.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
        }
        // This check runs after the due check and overrides it. A posting with both due and isPast
        // true ends up showing 即将过期 on the red background.
        if (listData[position].isPast) {
            holder.txt_state?.text = "即将过期"
            holder.txt_state?.setBackgroundResource(R.drawable.bg_button_red_radius_3)
        }
        holder.txt_name?.text = listData[position].drugName
        // The price is joined by string concatenation, so a price of 12.5 shows as ￥12.5.
        holder.txt_price?.text = "￥" + listData[position].price
        // The quantity and unit are joined with no separator, so supply 100 with unit kg shows as
        // 数量: 100kg.
        holder.txt_number?.text = "数量: " + listData[position].supply + listData[position].supplyUnit
        // A null specification falls back to 无, so the label never shows the word null.
        holder.txt_stander?.text = "规格: " + (listData[position].specification
                ?: "无")
        holder.txt_address?.text = "产地: " + Util.cutAddress(listData[position].origin)
        holder.txt_address2?.text = "库存地: " + Util.cutAddress(listData[position].inventory)
        // GONE removes the pinned marker from the layout for unpinned postings, instead of leaving
        // a blank gap.
        holder.txt_top?.visibility = if (listData[position].stick) View.VISIBLE else View.GONE
        holder.txt_deadline?.text = "截止时间: " + listData[position].endDate
        // The leading "" makes this a string concatenation, so a pageView of 5 becomes 5人浏览过.
        holder.txt_review?.text = "" + listData[position].pageView + "人浏览过"

        // The listener is set again on every bind, so a recycled row replaces the listener left
        // from its previous position.
        view.setOnClickListener {
            if (listData[position].type == "BUY") {
                PageUtils.startActivity(QiuGouDetailActivity::class.java, Intent().putExtra("id", listData[position].id))
            } else {
                PageUtils.startActivity(GongYingDetailActivity::class.java, Intent().putExtra("id", listData[position].id))
            }
        }
        if (isEdit) {
            holder.layout_bottom?.visibility = View.VISIBLE
            holder.layout_zhiding?.setOnClickListener {
                PageUtils.startActivity(ZhiDingActivity::class.java, Intent().putExtra("id", listData[position].id).putExtra("type", type))
            }
            holder.layout_xiugai?.setOnClickListener {
                if (listData[position].type == "BUY") {
                    PageUtils.startActivity(FaBuQiuGouActivity::class.java, Intent().putExtra("id", listData[position].id))
                } else {
                    PageUtils.startActivity(FaBuGongYingActiviy::class.java, Intent().putExtra("id", listData[position].id))
                }
            }
            holder.layout_shanchu?.setOnClickListener {
                // The item is read when the delete button is tapped and kept for the async
                // callback, which then removes it by equality rather than by index.
                val item = listData[position]
                // The dialog needs a non-null context, so a delete tap does nothing when the
                // adapter has no context.
                if (context != null) {
                    AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("确认要删除该发布吗?")
                            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                            .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    var info = RemoveReleaseInfo()
                                    info.id = item.id
                                    // followType mirrors the type split used for pinning, with BUY
                                    // postings sent as ATTENTION_BUY and all others as
                                    // ATTENTION_SUPPLY.
                                    if (item.type == "BUY") {
                                        info.followType = "ATTENTION_BUY"
                                    } else {
                                        info.followType = "ATTENTION_SUPPLY"
                                    }
                                    // enqueue runs the request asynchronously, so the list changes
                                    // only when the callback's onResponse runs, not when the
                                    // dialog closes.
                                    HttpApi.getInstance().httpInterface.removeReleaseInfo(RequestData(info)).enqueue(object : BaseCallback<ResponseData<Boolean?>>() {
                                        override fun onResponse(response: Response<ResponseData<Boolean?>>) {
                                            listData.remove(item)
                                            // notifyDataSetChanged must follow the removal so that
                                            // getCount and getView read the shorter list. The
                                            // event then lets other listeners refresh.
                                            notifyDataSetChanged()
                                            EventBus.getDefault().post(RefreshPastEvent())
                                        }
                                    })
                                }
                            }).show()
                }
            }
        } else {
            holder.layout_bottom?.visibility = View.GONE
        }
        return view
    }

    override fun getItem(position: Int): Any {
        return listData[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0
    }

    override fun getCount(): Int {
        return listData.size
    }

    /**
     * Each field is filled once per inflated row, and all are nullable, so getView writes to them
     * only through safe calls.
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
        var layout_zhiding: View? = null
        var layout_xiugai: View? = null
        var layout_shanchu: View? = null
        var layout_bottom: View? = null
    }
}
