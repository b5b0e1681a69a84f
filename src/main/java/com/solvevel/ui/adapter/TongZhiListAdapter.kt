/*
 * Binds a list of UserInform notifications to rows of a list widget, filling each row's title,
 * message, avatar, date and read label, and wiring taps according to informType. getView inflates
 * a row or reuses a recycled one through its ViewHolder tag, resets visibility and listeners, then
 * applies the type-specific branch. A row tap calls onRead, which posts editUserInform unless the
 * item is already READ; only a true result sets the item to READ, rebinds every row through
 * notifyDataSetChanged and refreshes the unread count. Unread group-join requests show accept and
 * reject buttons whose requests also end in onRead.
 */
package com.solvevel.ui.adapter

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.Spanned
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
import com.solvevel.data.UserInform
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.HangQingDetailActivity
import com.solvevel.ui.activity.UserMainActivity
import com.solvevel.ui.activity.YaoPuMainActivity
import com.solvevel.ui.activity.YaoQuanDetailActivity
import retrofit2.Response

/**
 * listData is stored as given and indexed on every call, so onRead's in-place change to
 * messageType shows on the next rebind.
 */
class TongZhiListAdapter constructor(val context: Context?, val listData: List<UserInform>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder: ViewHolder

        if (convertView == null) {

            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            view = LayoutInflater.from(context).inflate(R.layout.view_item_tongzhi, null)

            holder = ViewHolder()

            holder.txt_title = view.findViewById(R.id.txt_title)
            holder.txt_content = view.findViewById(R.id.txt_content)
            holder.img_avatar = view.findViewById(R.id.img_avatar)
            holder.img_avatar_state = view.findViewById(R.id.img_avatar_state)
            holder.txt_date = view.findViewById(R.id.txt_date)
            holder.txt_join = view.findViewById(R.id.txt_join)
            holder.txt_unjoin = view.findViewById(R.id.txt_unjoin)
            holder.txt_unread = view.findViewById(R.id.txt_unread)

            // The tag is what lets the else branch cast a recycled convertView back to its holder,
            // so every recycled view must come from this adapter.
            view.tag = holder
        } else {

            view = convertView

            holder = convertView.tag as ViewHolder
        }

        // getTitle returns null for an informType it does not list, which clears the title.
        holder.txt_title?.text = getTitle(listData[position])

        holder.txt_content?.text = listData[position].informMessage

        GlideUtils.loadImage(context, holder.img_avatar, listData[position].headImg)

        // Only the exact userType "mandarin" hides the badge; any other value, null included,
        // shows it.
        if (listData[position].userType == "mandarin") {

            holder.img_avatar_state?.visibility = View.GONE

        } else {

            holder.img_avatar_state?.visibility = View.VISIBLE
        }

        holder.txt_date?.text = listData[position].time

        // These defaults are reset before the branches because a recycled row keeps the visibility
        // set while binding an earlier position.
        holder.txt_unread?.visibility = View.VISIBLE

        holder.txt_join?.visibility = View.GONE

        holder.txt_unjoin?.visibility = View.GONE

        // A messageType other than UNREAD or READ leaves whatever label text the recycled row last
        // had.
        when (listData[position].messageType) {

            "UNREAD" -> {
                holder.txt_unread?.text = "未读"
            }

            "READ" -> {
                holder.txt_unread?.text = "已读"
            }
        }

        holder.txt_join?.visibility = View.GONE

        holder.txt_unjoin?.visibility = View.GONE

        holder.txt_unread?.visibility = View.VISIBLE

        // Listeners are cleared first so a recycled row cannot keep a handler from an earlier
        // type; APPLY_ADD_GROUP and unknown types end up with no row tap, and MEANAGE with no
        // avatar tap.
        view.setOnClickListener(null)

        holder.img_avatar?.setOnClickListener(null)

        // In most branches a row tap marks the item read and opens a detail screen with objId,
        // skipped when objId is null, while an avatar tap opens the user page with userId.
        when (listData[position].informType) {

            "REVIEW" -> {

                view.setOnClickListener {

                    onRead(listData[position])

                    if (listData[position].objId != null) {

                        // onRead only enqueues a request, so the detail screen opens without
                        // waiting for the read status to be saved.
                        PageUtils.startActivity(YaoQuanDetailActivity::class.java, Intent().putExtra("id", listData[position].objId))
                    }
                }

                holder.img_avatar?.setOnClickListener {

                    PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].userId))
                }
            }

            "APPLY_ADD_GROUP" -> {

                // An unread join request swaps the status label for the accept and reject buttons;
                // a read one shows the handled label instead of the plain read text.
                when (listData[position].messageType) {

                    "UNREAD" -> {
                        holder.txt_join?.visibility = View.VISIBLE

                        holder.txt_unjoin?.visibility = View.VISIBLE

                        holder.txt_unread?.visibility = View.GONE
                    }

                    "READ" -> {
                        holder.txt_unread?.text = "已处理"
                    }
                }
            }

            "USER_FOLLOW" -> {

                view.setOnClickListener {

                    onRead(listData[position])

                    PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].userId))
                }

                holder.img_avatar?.setOnClickListener {

                    PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].userId))
                }
            }

            "TRANSPOND" -> {

                view.setOnClickListener {

                    onRead(listData[position])

                    if (listData[position].objId != null) {

                        PageUtils.startActivity(YaoQuanDetailActivity::class.java, Intent().putExtra("id", listData[position].objId))
                    }
                }

                holder.img_avatar?.setOnClickListener {

                    PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].userId))
                }
            }

            "LIKE" -> {
                view.setOnClickListener {

                    onRead(listData[position])

                    if (listData[position].objId != null) {

                        PageUtils.startActivity(YaoQuanDetailActivity::class.java, Intent().putExtra("id", listData[position].objId))
                    }
                }

                holder.img_avatar?.setOnClickListener {

                    PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].userId))
                }
            }

            "DRUG_REVIEW" -> {

                // This replaces the avatar loaded from headImg above with the app's launcher icon.
                GlideUtils.loadImage(context, holder.img_avatar, R.mipmap.icon_launcher)

                view.setOnClickListener {

                    onRead(listData[position])

                    if (listData[position].objId != null) {

                        PageUtils.startActivity(YaoPuMainActivity::class.java, Intent().putExtra("id", listData[position].objId))
                    }
                }

                holder.img_avatar?.setOnClickListener {

                    PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].userId))
                }
            }

            "MEANAGE" -> {

                // MEANAGE rows only mark themselves read; no screen is opened.
                GlideUtils.loadImage(context, holder.img_avatar, R.mipmap.icon_launcher)

                view.setOnClickListener {

                    onRead(listData[position])
                }
            }

            "INFORMATION_REVIEW" -> {
                view.setOnClickListener {

                    onRead(listData[position])

                    val intent = Intent()

                    val id = listData[position].objId

                    if (id != null) {

                        intent.putExtra("id", id)

                        PageUtils.startActivity(HangQingDetailActivity::class.java, intent)
                    }
                }

                holder.img_avatar?.setOnClickListener {

                    PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].userId))
                }
            }

            "INFORMATION_LIKE" -> {

                view.setOnClickListener {

                    onRead(listData[position])

                    val intent = Intent()

                    val id = listData[position].objId

                    if (id != null) {

                        intent.putExtra("id", id)

                        PageUtils.startActivity(HangQingDetailActivity::class.java, intent)
                    }
                }

                holder.img_avatar?.setOnClickListener {

                    PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id", listData[position].userId))
                }
            }
        }

        // The accept and reject listeners are attached to every row, but only the unread
        // APPLY_ADD_GROUP branch makes these buttons visible; both send the item's objId.
        holder.txt_join?.setOnClickListener {

            HttpApi.getInstance().httpInterface.consentUserAddGroup(RequestData(listData[position].objId)).enqueue(

                    object : BaseCallback<ResponseData<Boolean>>() {

                        // The callback first sets the captured holder to the handled state, then
                        // calls onRead, which marks the item READ so later rebinds keep the
                        // handled label through the READ case of the branch above.
                        override fun onResponse(response: Response<ResponseData<Boolean>>) {

                            holder.txt_join?.visibility = View.GONE

                            holder.txt_unjoin?.visibility = View.GONE

                            holder.txt_unread?.visibility = View.VISIBLE

                            holder.txt_unread?.text = "已处理"

                            onRead(listData[position])
                        }
                    }
                    )
        }

        holder.txt_unjoin?.setOnClickListener {

            HttpApi.getInstance().httpInterface.rejectUserAddGroup(RequestData(listData[position].objId)).enqueue(

                    object : BaseCallback<ResponseData<Boolean>>() {

                        override fun onResponse(response: Response<ResponseData<Boolean>>) {

                            holder.txt_join?.visibility = View.GONE

                            holder.txt_unjoin?.visibility = View.GONE

                            holder.txt_unread?.visibility = View.VISIBLE

                            holder.txt_unread?.text = "已处理"

                            onRead(listData[position])
                        }
                    })
        }
        return view
    }

    /**
     * onRead is shared by row taps and the join buttons. A null userInform is not rejected; it
     * sends a null id.
     */
    internal fun onRead(userInform: UserInform?) {

        // Skipping items already READ avoids sending a second request for every later tap on the
        // same row.
        if (userInform?.messageType == "READ") {

            return
        }

        HttpApi.getInstance().httpInterface.editUserInform(RequestData(userInform?.id)).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
            override fun onResponse(response: Response<ResponseData<Boolean>>) {
                var resBody = response.body()

                // Anything other than data == true, including a null body, leaves the item unread
                // with no change on screen.
                if (resBody?.data == true) {

                    userInform?.messageType = "READ"

                    // Rebinding turns the label to the read text, or for a join request to the
                    // handled label with its buttons hidden.
                    notifyDataSetChanged()

                    Util.refreshUnReadMessage(context)
                }
            }
        })
    }


    /**
     * getTitle builds an HTML title with nikeName in the highlight colour for user-driven types
     * and fixed text for DRUG_REVIEW and MEANAGE. A null nikeName is concatenated as the text
     * "null", and any other informType yields null.
     */
    private fun getTitle(inform: UserInform): Spanned? {

        var content: Spanned? = null

        when (inform.informType) {

            "REVIEW", "INFORMATION_REVIEW" -> {

                // REVIEW and INFORMATION_REVIEW share this title, and LIKE and INFORMATION_LIKE
                // share the one below; getView tells them apart only by which detail screen it
                // opens.
                content = Html.fromHtml("<font color=\"#4f7daf\">" + inform.nikeName + "</font> 评论了 <font color=\"#4f7daf\">你</font>")
            }
            "APPLY_ADD_GROUP" -> {

                content = Html.fromHtml("<font color='#4f7daf'>" + inform.nikeName + "</font> 申请加入群聊")
            }
            "USER_FOLLOW" -> {

                content = Html.fromHtml("<font color='#4f7daf'>" + inform.nikeName + "</font> 关注了你")
            }
            "TRANSPOND" -> {

                content = Html.fromHtml("<font color='#4f7daf'>" + inform.nikeName + "</font> 转发了你")
            }
            "LIKE", "INFORMATION_LIKE" -> {

                content = Html.fromHtml("<font color='#4f7daf'>" + inform.nikeName + "</font> 赞了你")
            }
            "DRUG_REVIEW" -> {

                content = Html.fromHtml("药铺审核信息")
            }

            "MEANAGE" -> {

                content = Html.fromHtml("系统通知")
            }
        }

        return content
    }

    /**
     * The returned object is the same UserInform that onRead changes, so callers see the updated
     * messageType.
     */
    override fun getItem(position: Int): Any {

        return listData[position]
    }

    override fun getItemId(position: Int): Long {

        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0
    }

    override fun getCount(): Int {

        return listData.size
    }

    /**
     * ViewHolder caches the findViewById lookups made when the row is inflated; the fields stay
     * null if the layout lacks an id, and the safe calls in getView then skip that view.
     */
    inner class ViewHolder {

        var txt_title: TextView? = null

        var img_avatar: ImageView? = null

        var img_avatar_state: ImageView? = null

        var txt_content: TextView? = null

        var txt_date: TextView? = null

        var txt_join: TextView? = null

        var txt_unjoin: TextView? = null

        var txt_unread: TextView? = null
    }
}
