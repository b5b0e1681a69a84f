/*
 * Renders Friend rows for finding and following users, each with avatar, name, title, synopsis and
 * a follow label. Tapping the label sends a follow request through HttpApi; when the callback's
 * onResponse runs, isAttention is flipped for every Friend with that id and the list is rebound.
 * Tapping the avatar opens the user's profile. Tapping the row does one of three things, chosen by
 * the hosting activity's intent type and then by isLiaotian: it opens a forward dialog, opens a
 * chat, or opens the profile.
 */
package com.solvevel.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.Article
import com.solvevel.data.BuyDetail
import com.solvevel.data.EntrepotDetail
import com.solvevel.data.Friend
import com.solvevel.data.Herbal
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SaveUserAttention
import com.solvevel.data.SuppyDetail
import com.solvevel.data.TrucksDetail
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.ChatActivity
import com.solvevel.ui.activity.UserMainActivity
import com.solvevel.ui.dialog.ZhuanFaDialog

import retrofit2.Response

class TianJiaHaoYouListAdapter : BaseAdapter {

    /**
     * Checked with == true, so null behaves like false. When it is true and the intent type is 0,
     * row taps open a chat instead of the profile.
     */
    var isLiaotian: Boolean? = false
    val context: Activity
    val listData: List<Friend>

    constructor(context: Activity, listData: List<Friend>) : super() {
        this.context = context
        this.listData = listData
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_tianjia_haoyou_item, null)
            holder = ViewHolder()

            holder.img_avatar = convertView.findViewById(R.id.img_avatar)
            holder.img_avatar_state = convertView.findViewById(R.id.img_avatar_state)
            holder.txt_name = convertView.findViewById(R.id.txt_name)
            holder.txt_desc = convertView.findViewById(R.id.txt_desc)
            holder.txt_guanzhu = convertView.findViewById(R.id.txt_guanzhu)

            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        GlideUtils.loadImage(context, holder.img_avatar, listData[position].headImg)
        if (listData[position].userType == "mandarin") {
            holder.img_avatar_state?.visibility = View.GONE
        } else {
            holder.img_avatar_state?.visibility = View.VISIBLE
        }
        holder.txt_name?.text = listData[position].nikeName
        Util.setIdentName(context, listData[position].titleEnum, holder.txt_name)
        // A null or empty synopsis shows a fixed placeholder text instead of a blank line.
        if (listData[position].synopsis.isNullOrEmpty()){
            holder.txt_desc?.text = "此人很懒，什么也没留下"
        }else{
            holder.txt_desc?.text = listData[position].synopsis
        }
        // The label follows isAttention and is reset on each bind because rows are recycled.
        if (listData[position].isAttention){
            holder.txt_guanzhu?.text = "已关注"
        }else{
            holder.txt_guanzhu?.text = "＋关注"
        }
        holder.txt_guanzhu?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val attention = SaveUserAttention()
                // The request targets one user, because objId is a single-element array holding
                // this row's id.
                attention.followType = "ATTENTION_USER"
                // The id is captured now so the response handler matches entries by id rather than
                // by position.
                var userId = listData[position].id
                attention.objId = arrayOf(userId)

                // Disabled until the request completes to avoid repeated submissions
                holder.txt_guanzhu?.setEnabled(false)

                HttpApi.getInstance().httpInterface.saveUserAttention(RequestData(attention))
                        .enqueue(object : BaseCallback<ResponseData<Boolean>>(){
                            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                                // Re-enables the label so the user can send another toggle.
                                holder.txt_guanzhu?.setEnabled(true)

                                // Every entry with the matching id is flipped, so duplicate rows
                                // for one user stay in sync. For example, with ids [5, 7, 5], a
                                // response for id 5 flips the first and third entries.
                                for (friend in listData){
                                    if (friend.id == userId){
                                        friend.isAttention = !friend.isAttention
                                    }
                                }

                                // Reads the flag after the flip, so true gives the follow-success
                                // text and false gives the unfollow text.
                                context.toast(if (listData[position].isAttention) "关注成功" else "已取消关注")
                                notifyDataSetChanged()
                            }
                        })
            }

        })

        // The avatar always opens the profile, whatever the intent type or isLiaotian value.
        holder.img_avatar?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].id))
            }

        })
        convertView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A missing extra reads as 0 and skips forwarding. Any other value is passed to
                // the dialog as its type.
                var intExtra = context.getIntent().getIntExtra("type",0)
                if (intExtra != 0){
                    val dialog = ZhuanFaDialog(context)
                        dialog.type = intExtra
                    // The payloads and path are copied from the intent as they are. An absent
                    // extra comes through as null, while a present one must match the cast type or
                    // the cast throws.
                    dialog.data = context.getIntent().getSerializableExtra("data") as Article?
                    dialog.data2 = context.getIntent().getSerializableExtra("data2") as Herbal?
                    dialog.data3 = context.getIntent().getSerializableExtra("data3") as SuppyDetail?
                    dialog.data4 = context.getIntent().getSerializableExtra("data4") as BuyDetail?
                    dialog.data5 = context.getIntent().getSerializableExtra("data5") as EntrepotDetail?
                    dialog.data6 = context.getIntent().getSerializableExtra("data6") as TrucksDetail?
                    dialog.path = context.getIntent().getStringExtra("path")
                    dialog.setAt(listData[position])
                    dialog.toggleShow()
                }else if (isLiaotian == true){
                    // The chat screen gets the friend's emchat value as userId, plus the avatar,
                    // nickname and id.
                    context?.startActivity(Intent(context, ChatActivity::class.java)
                            .putExtra("userId",listData[position].emchat)
                            .putExtra("avatar",listData[position].headImg)
                            .putExtra("name",listData[position].nikeName)
                            .putExtra("id",listData[position].id)
                    )
                }else{
                    // The default path opens the same profile page as tapping the avatar.
                    PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].id))
                }
            }

        })
        return convertView
    }

    inner class ViewHolder {

        var img_avatar: ImageView? = null
        var img_avatar_state: ImageView? = null
        var txt_name: TextView? = null
        var txt_desc: TextView? = null
        var txt_guanzhu: TextView? = null
    }

    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listData.size
    }

}
