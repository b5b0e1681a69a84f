/*
 * Binds a mutable list of Herbal records to list rows and handles each row's delete, edit and open
 * actions. getView inflates a row only when none is recycled, caches its child views in a
 * ViewHolder kept as the row's tag, then fills in text, a thumbnail and up to nine product names.
 * Delete asks for confirmation, calls removeHerbal with the item id, and in the callback removes
 * the item from the shared listData and refreshes the list. Edit and a tap on the row start
 * activities, passing the item id as the "id" extra.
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
import com.kotlinthree.andex.view.findView
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.data.Herbal
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.FaBuYaoPuActivity
import com.solvevel.ui.activity.YaoPuMainActivity
import retrofit2.Response

/**
 * 药铺列表数据适配器
 */
class WoDeYaoPuListAdapter(
        val context: Context?,
        val listData: MutableList<Herbal>
) : BaseAdapter() {
    override fun getItem(position: Int): Any {
        return listData[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int) = 0L

    /**
     * The count follows listData directly, so a removal in the delete callback shrinks the list
     * once notifyDataSetChanged runs.
     */
    override fun getCount(): Int {
        return listData.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        // Only a fresh row is inflated and searched with findViewById. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_wode_yaopu, null)
            holder = ViewHolder()

            holder.txt_name = convertView.findViewById<TextView>(R.id.txt_name)
            holder.txt_address = convertView.findViewById<TextView>(R.id.txt_address)
            holder.txt_istop = convertView.findViewById<TextView>(R.id.txt_istop)
            holder.img_thumb = convertView.findViewById<ImageView>(R.id.img_thumb)
            holder.layout_produte = convertView.findViewById<ViewGroup>(R.id.layout_produte)

            holder.txt_location = convertView.findViewById<TextView>(R.id.txt_location)
            holder.txt_link = convertView.findViewById<TextView>(R.id.txt_link)

            holder.img_shenhe = convertView.findViewById<ImageView>(R.id.img_shenhe)
            holder.txt_bianji = convertView.findViewById<TextView>(R.id.txt_bianji)
            holder.txt_del = convertView.findViewById<TextView>(R.id.txt_del)

            holder.txt_auditStatus=convertView.findViewById<TextView>(R.id.txt_auditStatus)

            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        holder.txt_name.text = listData[position].herbalName
        holder.txt_address.text = listData[position].bazaar
        holder.txt_istop.visibility = if (listData[position].stick) View.VISIBLE else View.GONE

        // An empty image list shows the placeholder. Otherwise only the first image is loaded.
        if (listData[position].herbalImg.isNotEmpty()){
            GlideUtils.loadImage(context, holder.img_thumb, listData[position].herbalImg[0].img)
        } else GlideUtils.loadImage(context, holder.img_thumb, R.mipmap.spaceholder)

        holder.txt_location.text = listData[position].addrDetail
        // The contact name and phone are joined by two spaces.
        holder.txt_link.text = listData[position].linkName + "  " + listData[position].phone


        // A recycled row still holds the product views of its previous item, so without this clear
        // they would pile up.
        holder.layout_produte.removeAllViews()

        // The loop runs over every product but adds views only for indices 0 to 8. An item with 12
        // products shows indices 0 to 8 and skips 9 to 11.
        listData[position].userMedicinalHerbalVOList.forEachIndexed { index, it ->

            // only the first nine products are shown
            if (index <= 8) {

                // The product views are inflated again on every bind and are not reused.
                val view = LayoutInflater.from(context).inflate(R.layout.view_item_yaopu_drug, null)
                (view.findView(R.id.txt_name) as TextView).text = it.name

                holder.layout_produte.addView(view, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            }

        }

        holder.txt_auditStatus.visibility=View.VISIBLE
        holder.txt_auditStatus.text=listData[position].auditStatus

        // The listeners are set again on each bind, replacing the old ones, so a recycled row acts
        // on its current position.
        holder.txt_del.setOnClickListener {
            // The item is taken when the button is clicked, and the callback later removes it by
            // object, not by index.
            val item = listData[position]

            // This throws if the adapter was created with a null context.
            AlertDialog.Builder(context!!)
                    .setTitle("提示")
                    .setMessage("确认要删除该发布吗?")
                    .setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }
                    .setPositiveButton("确认") { dialog, which ->

                        val id = item.id

                        HttpApi.getInstance().getHttpInterface().removeHerbal(RequestData(id))
                                .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                                    // The Boolean in the body is not read. The item is removed
                                    // whenever onResponse is called.
                                    override fun onResponse(response: Response<ResponseData<Boolean>>) {

                                        listData.remove(item)
                                        notifyDataSetChanged()

                                    }
                                })

                    }
                    .show()


        }

        holder.txt_bianji.setOnClickListener {

            // The edit screen gets the item id under the "id" key.
            PageUtils.startActivity(FaBuYaoPuActivity::class.java, Intent().putExtra("id", listData[position].id))

        }

        // Both branches above assign convertView, so it is non-null here.
        convertView!!.setOnClickListener {

            PageUtils.startActivity(YaoPuMainActivity::class.java, Intent().putExtra("id", listData[position].id))
        }

        return convertView!!
    }

    /**
     * These lateinit fields are assigned only when a row is inflated. Reading one before that
     * throws.
     */
    inner class ViewHolder {

        lateinit var txt_name: TextView
        lateinit var txt_address: TextView
        lateinit var txt_istop: TextView
        lateinit var img_thumb: ImageView
        lateinit var layout_produte: ViewGroup
        lateinit var txt_location: TextView
        lateinit var txt_link: TextView

        lateinit var img_shenhe: ImageView
        lateinit var txt_bianji: TextView
        lateinit var txt_del: TextView

        lateinit var txt_auditStatus:TextView

    }

}
