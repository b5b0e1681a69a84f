/*
 * Binds a mutable list of Drug records to list rows. Each row shows a title, a type, up to three
 * images, a date and three counters, and has handlers for the gallery, the detail page, a comment
 * action, a like toggle and a share picker. getCount records in isEmptyData whether the list is
 * empty, and getView reads that flag to choose between one placeholder row and normal rows. Normal
 * rows keep their child views in a ViewHolder stored as the view tag, so recycled rows skip the
 * lookups. A like response changes the Drug inside listData and calls notifyDataSetChanged, so the
 * rows are redrawn from the changed data.
 */
package com.solvevel.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.wrei.utils.ToastUtils
import com.solvevel.R
import com.solvevel.data.Article
import com.solvevel.data.Drug
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.GalleryActivity
import com.solvevel.ui.activity.HangQingDetailActivity
import com.solvevel.ui.widget.ItemPicker

import retrofit2.Response

class HangQingListAdapter(val context: Context?, val listData: MutableList<Drug>) :
        BaseAdapter() {
    /**
     * Set only as a side effect of getCount, so getView relies on getCount having run for the
     * current data.
     */
    var isEmptyData: Boolean = false
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView: View? = convertView
        if (this.isEmptyData) {
            // The placeholder is inflated fresh on every call and has no tag, which is why the
            // branch below treats a tagless convertView as unusable.
            return LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        } else {
            val holder: ViewHolder
            // A null tag also covers a recycled placeholder left over from the empty state, so the
            // row layout is inflated instead of casting a missing holder.
            if (convertView == null || convertView.tag == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_item_hangqing, null)
                holder = ViewHolder()
                holder.txt_content = convertView!!.findViewById<View>(R.id.txt_content) as TextView
                holder.txt_type = convertView.findViewById<View>(R.id.txt_type) as TextView
                holder.img_content = convertView.findViewById<View>(R.id.img_content) as ImageView
                holder.img_content1 = convertView.findViewById<View>(R.id.img_content1) as ImageView
                holder.img_content2 = convertView.findViewById<View>(R.id.img_content2) as ImageView
                holder.img_content3 = convertView.findViewById<View>(R.id.img_content3) as ImageView
                holder.txt_date = convertView.findViewById<View>(R.id.txt_date) as TextView
                holder.txt_zf = convertView.findViewById<View>(R.id.txt_zf) as TextView
                holder.txt_pl = convertView.findViewById<View>(R.id.txt_pl) as TextView
                holder.txt_dz = convertView.findViewById<View>(R.id.txt_dz) as TextView
                holder.layout_img_content = convertView.findViewById(R.id.layout_img_content)
                holder.layout_dianzan = convertView.findViewById(R.id.layout_dianzan)
                holder.layout_fenxiang = convertView.findViewById(R.id.layout_fenxiang)
                holder.layout_pinlun = convertView.findViewById(R.id.layout_pinlun)
                holder.img_dz=convertView.findViewById(R.id.img_dz)
                convertView.tag = holder
            } else {
                holder = convertView!!.tag as ViewHolder
            }
            holder.txt_content!!.text = listData[position].title
            holder.txt_type.text = listData[position].informationType

            // A null imgs list counts as zero images. Counts 0 to 3 pick a layout below; for
            // example, 2 images fill the first two grid cells and leave the third INVISIBLE, so it
            // still takes up its space.
            val count = listData[position].imgs?.size ?: 0
            when (count) {
                0 -> {
                    holder.img_content!!.visibility = View.GONE
                    holder.layout_img_content!!.visibility = View.GONE
                }
                1 -> {
                    holder.img_content!!.visibility = View.VISIBLE
                    holder.layout_img_content!!.visibility = View.GONE
                    GlideUtils.loadImage(context, holder.img_content!!, listData[position].imgs[0])
                }
                2 -> {
                    holder.img_content!!.visibility = View.GONE
                    holder.layout_img_content!!.visibility = View.VISIBLE
                    GlideUtils.loadImage(context, holder.img_content1!!, listData[position].imgs[0])
                    GlideUtils.loadImage(context, holder.img_content2!!, listData[position].imgs[1])
                    holder.img_content3!!.visibility = View.INVISIBLE
                }
                3 -> {
                    holder.img_content!!.visibility = View.GONE
                    holder.layout_img_content!!.visibility = View.VISIBLE
                    // Reset to VISIBLE because a recycled row may still have this cell hidden from
                    // the two-image case.
                    holder.img_content3!!.visibility = View.VISIBLE
                    GlideUtils.loadImage(context, holder.img_content1!!, listData[position].imgs[0])
                    GlideUtils.loadImage(context, holder.img_content2!!, listData[position].imgs[1])
                    GlideUtils.loadImage(context, holder.img_content3!!, listData[position].imgs[2])
                }
            }
            // Listeners are set on every bind, not only on inflation, because each lambda captures
            // this call's position; a recycled view would otherwise act on the previous row's
            // data. Each grid cell opens the gallery at its own index, and the single large image
            // opens it at index 0.
            holder.img_content!!.setOnClickListener {
                GalleryActivity.look(listData[position].imgs, 0)
            }
            holder.img_content1!!.setOnClickListener {
                GalleryActivity.look(listData[position].imgs, 0)
            }
            holder.img_content2!!.setOnClickListener {
                GalleryActivity.look(listData[position].imgs, 1)
            }
            holder.img_content3!!.setOnClickListener {
                GalleryActivity.look(listData[position].imgs, 2)
            }

            // The liked state picks the orange text and icon_up2; the unliked state picks the grey
            // text and icon_up.
            if (listData[position].isLike) {
                holder.txt_dz.setTextColor(Color.parseColor("#fe9600"))
                holder.img_dz!!.setImageResource(R.mipmap.icon_up2)

            } else {
                holder.txt_dz.setTextColor(Color.parseColor("#636363"))
                holder.img_dz!!.setImageResource(R.mipmap.icon_up)
            }


            // A row with no linkUrl passes the tap to the row itself, which opens the detail page
            // set up below. A row with a linkUrl only shows a toast saying that this kind of
            // article cannot take comments.
            holder.layout_pinlun.setOnClickListener {
                if (listData[position].linkUrl.isNullOrEmpty()){
                    convertView?.performClick()
                }else{
                    ToastUtils.showLong(context,"很抱歉，该类文章暂时无法评论")
                }
            }
            // Local state changes only when onResponse runs. The link counter moves one step
            // toward the new state and isLike flips; for example, an unliked row with link 5
            // becomes liked with link 6. The update uses the position captured when the row was
            // bound.
            holder.layout_dianzan.setOnClickListener {
                HttpApi.getInstance()
                        .httpInterface
                        .userDrugLike(RequestData(listData[position].id))
                        .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                                if (listData[position].isLike) {
                                    listData[position].link--
                                } else {
                                    listData[position].link++
                                }
                                listData[position].isLike = !listData[position].isLike
                                notifyDataSetChanged()
                            }
                        }
                        )
            }

            // Copies title, id and imgs into a new Article and hands it to the picker's listener,
            // which receives whichever of the two options the user picks.
            holder.layout_fenxiang.setOnClickListener {
                val data = Article()
                data.title = listData[position].title
                data.id = listData[position].id
                data.imgs = listData[position].imgs
                val picker = ItemPicker(context, mutableListOf(
                        "转发行情",
                        "站内分享"
                ))
                picker.setListenner(HangQingListAdapterFenXiangPickListener(data))
                picker.show()


            }

            // The whole row opens the detail screen, passing the Drug id as the "id" extra.
            convertView.setOnClickListener {
                PageUtils.startActivity(HangQingDetailActivity::class.java, Intent().putExtra("id", listData[position].id))
            }


            // The three counters come from transmit, review and link, in that order, shown in
            // txt_zf, txt_pl and txt_dz.
            holder.txt_date.setText(listData[position].createTime)
            holder.txt_zf.setText(listData[position].transmit.toString())
            holder.txt_pl.setText( listData[position].review.toString())
            holder.txt_dz.setText( listData[position].link.toString())

            return convertView
        }
    }

    override fun getItem(position: Int): Any {
        return listData[position]
    }

    /**
     * Reports one row for an empty list so the placeholder can be shown. For example, size 0 gives
     * 1 with isEmptyData true, and size 4 gives 4 with isEmptyData false.
     */
    override fun getCount(): Int {
        isEmptyData = listData.size == 0
        return if (listData.size > 0) listData.size else 1
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Holds the row's child views once they have been looked up, so getView can rebind a recycled
     * row without calling findViewById again.
     */
    inner class ViewHolder {
        lateinit var txt_content: TextView
        lateinit var txt_type: TextView
        lateinit var img_content: ImageView
        lateinit var img_content1: ImageView
        lateinit var img_content2: ImageView
        lateinit var img_content3: ImageView
        lateinit var txt_date: TextView
        lateinit var txt_zf: TextView
        lateinit var txt_pl: TextView
        lateinit var txt_dz: TextView
        lateinit var layout_img_content: View
        lateinit var layout_dianzan: View
        lateinit var layout_fenxiang: View
        lateinit var layout_pinlun: View
        lateinit var img_dz: ImageView

    }
}
