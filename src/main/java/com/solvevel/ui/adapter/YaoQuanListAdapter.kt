/*
 * Binds a list of Article posts to feed rows in an Android list, inflating each row once and
 * reusing it through a ViewHolder kept in the row's tag. getView fills the header first: avatar,
 * name, time and follow button. It then hides every optional section and reopens only the one that
 * matches the post's transpondType: an own or reposted article with one image, an image grid or a
 * video, or a reposted information card. Counters and the like state follow, and last come the
 * click listeners, which read listData with the row's captured position when tapped. listData is
 * the caller's list held by reference, so count and items follow whatever it holds when the list
 * asks.
 */
package com.solvevel.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import cn.jzvd.JzvdStd

import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.wrei.utils.LogUtils
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.Article
import com.solvevel.ui.activity.GalleryActivity
import com.solvevel.ui.activity.HangQingDetailActivity
import com.solvevel.ui.activity.UserMainActivity
import com.solvevel.ui.activity.YaoQuanDetailActivity
import com.solvevel.ui.widget.AtTextView

/**
 * getCount, getItem and getView all index listData directly, so a position outside its bounds
 * throws.
 */
class YaoQuanListAdapter(val context: Context?, val listData: MutableList<Article>) : BaseAdapter() {
    /**
     * Returns the bound row, which is never null because convertView is inflated when missing.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: ViewHolder
        // On a row's first use, inflate it without a parent and look up each child once, so later
        // rebinds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_yaoquan, null)
            holder = ViewHolder()
            holder.img_avatar = convertView.findViewById(R.id.imageView2)
            holder.img_avatar_state = convertView.findViewById(R.id.imageView3)
            holder.gridView = convertView.findViewById(R.id.gridview)
            holder.img_dz = convertView.findViewById(R.id.img_dz)
            holder.layout_zhuanfa = convertView.findViewById(R.id.layout_zhuanfa)
            holder.layout_pinglun = convertView.findViewById(R.id.layout_pl)
            holder.layout_dianzan = convertView.findViewById(R.id.layout_dz)
            holder.txt_content = convertView.findViewById(R.id.txt_content)
            holder.txt_name = convertView.findViewById(R.id.txt_name)
            holder.txt_time = convertView.findViewById(R.id.txt_time)
            holder.txt_from = convertView.findViewById(R.id.txt_from)
            holder.txt_guanzhu = convertView.findViewById(R.id.txt_guanzhu)
            holder.txt_zf = convertView.findViewById(R.id.txt_zf)
            holder.txt_pl = convertView.findViewById(R.id.txt_pl)
            holder.txt_dz = convertView.findViewById(R.id.txt_dz)
            holder.img_content = convertView.findViewById(R.id.img_content)
            holder.layout_info = convertView.findViewById(R.id.layout_info)
            holder.img_info_img = convertView.findViewById(R.id.img_info_img)
            holder.txt_info_name = convertView.findViewById(R.id.txt_info_name)
            holder.video_view = convertView.findViewById(R.id.video_view)
            holder.layout_transpond = convertView.findViewById(R.id.layout_transpond)
            holder.txt_transpond = convertView.findViewById(R.id.txt_transpond)
            // The holder is stored in the view's tag, and the else branch relies on every row of
            // this adapter carrying one.
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        GlideUtils.loadImage(context, holder.img_avatar, listData[position].headImg)
        holder.txt_name?.setText(listData[position].nikeName)
        Util.setIdentName(context, listData[position].titleEnum, holder.txt_name)
        holder.txt_time?.setText(listData[position].time)

        // This is null when the application instance or its user data is absent. In that case
        // every post with a non-null userId counts as someone else's and shows the follow button.
        val id = YKBBApplication.getInstance()?.userData?.id
        // Own posts hide the follow button; for other posts the label is chosen from isAttention.
        if (listData[position].userId != id) {
            holder.txt_guanzhu?.visibility = View.VISIBLE
            if (listData[position].isAttention) {
                holder.txt_guanzhu?.setText("已关注")
            } else {
                holder.txt_guanzhu?.setText("＋关注")
            }
        } else {
            holder.txt_guanzhu?.visibility = View.GONE
        }

        // A recycled row may still show the previous post's grid, card, video or image. All
        // optional sections are hidden here, and each branch below reopens only what its post
        // needs.
        holder.gridView?.visibility = View.GONE
        holder.layout_info?.visibility = View.GONE
        holder.layout_transpond?.visibility = View.GONE
        holder.video_view?.visibility = View.GONE
        holder.img_content?.visibility = View.GONE

        // A null transpondType is handled like ARTICLE. A value matching neither branch leaves
        // every optional section hidden.
        when (listData[position].transpondType) {
            "ARTICLE", null -> {
                holder.layout_transpond?.visibility = View.VISIBLE
                // A repost shows the reposter's remark in txt_content and the original text in
                // txt_transpond, inside a tinted, padded box.
                if (listData[position].transpond) {//转发文章
                    holder.txt_transpond?.visibility = View.VISIBLE
                    holder.txt_content?.visibility = View.VISIBLE
                    holder.txt_content?.isFold = true
                    holder.txt_content?.setAt(listData[position].transpondSpeech)
                    holder.txt_transpond?.isFold = true
                    // When transpondUserId is non-empty, the original author is prefixed as
                    // {{{id,name}}}:. For example, id 42, name Ann and text hi give {{{42,Ann}}}:
                    // hi. Otherwise only contentInfo is passed.
                    holder.txt_transpond?.setAt((if (!listData[position].transpondUserId.isNullOrEmpty()) "{{{" + listData[position].transpondUserId + "," + listData[position].transpondNikeName + "}}}: " else "") + listData[position].contentInfo)
                    holder.layout_transpond?.setBackgroundColor(Color.parseColor("#fafafa"))
                    val padding = Util.dp2px(context, 5f).toInt()
                    holder.layout_transpond?.setPadding(padding, padding, padding, padding)
                } else {
                    // For an own post, the transpond box becomes white with zero padding and its
                    // text is cleared, which undoes repost styling left from a recycled row.
                    // Content that is blank or only whitespace hides the text view.
                    holder.txt_content?.isFold = true
                    if (listData[position].contentInfo.trim().isEmpty()) {
                        holder.txt_content?.visibility = View.GONE
                    } else {
                        holder.txt_content?.visibility = View.VISIBLE
                        holder.txt_content?.setAt(listData[position].contentInfo)
                    }
                    holder.txt_transpond?.setText("")
                    holder.txt_transpond?.visibility = View.GONE
                    holder.layout_transpond?.setBackgroundColor(Color.parseColor("#ffffff"))
                    val padding = Util.dp2px(context, 0f).toInt()
                    holder.layout_transpond?.setPadding(padding, padding, padding, padding)
                }

                // Images win over video: the video branch runs only when imgs is null or empty.
                // One image uses the single ImageView, which opens the gallery at index 0. Two or
                // more fill the grid with a new UserGalleryImageListAdapter on each bind.
                if (!listData[position].imgs.isNullOrEmpty()) {//有图
                    if (listData[position].imgs!!.size == 1) {
                        holder.img_content?.visibility = View.VISIBLE
                        GlideUtils.loadImage(context, holder.img_content, listData[position].imgs!![0])
                        holder.img_content?.setOnClickListener { GalleryActivity.Companion.look(listData[position].imgs, 0) }
                    } else {
                        holder.gridView?.visibility = View.VISIBLE
                        holder.gridView?.adapter = UserGalleryImageListAdapter(context, listData[position].imgs.toMutableList())
                    }
                } else//有视频
                    if (!listData[position].videoUrl.isNullOrEmpty()) {
                        // The video is set up with an empty title, and positionInList records this
                        // row's index for the player. The cover is loaded into the player's
                        // thumbnail, cropped to fill.
                        holder.video_view?.visibility = View.VISIBLE
                        holder.video_view?.setUp(listData[position].videoUrl, "", 1)
                        LogUtils.d("videoUrl", listData[position].videoUrl)
                        holder.video_view?.positionInList = position
                        holder.video_view?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                        GlideUtils.loadImage(context, holder.video_view?.thumbImageView, listData[position].coverImg)
                    }
            }
            "INFORMATION" -> {//转发咨询
                // For a reposted information card, the remark goes in txt_content and the card
                // shows the first image, if there is one, and the title. img_info_img is set in
                // both cases, so recycling leaves no stale picture.
                holder.layout_info?.visibility = View.VISIBLE
                holder.txt_content?.visibility = View.VISIBLE
                holder.txt_content?.isFold = true
                holder.txt_content?.setAt(listData[position].transpondSpeech)

                if (listData[position].imgs != null && !listData[position].imgs!!.isEmpty()) {
                    holder.img_info_img?.visibility = View.VISIBLE
                    GlideUtils.loadImage(context, holder.img_info_img, listData[position].imgs!![0])
                } else {
                    holder.img_info_img?.visibility = View.GONE
                }

                holder.txt_info_name?.setText(listData[position].title)
            }
        }

        // Counts are shown as plain numbers through toString.
        holder.txt_zf?.setText(listData[position].transpondNumber.toString())
        holder.txt_pl?.setText(listData[position].reviewNumber.toString())
        holder.txt_dz?.setText(listData[position].likeNumber.toString())

        // A liked row switches both the count colour and the icon. Both are set in each case, so a
        // recycled row resets.
        if (listData[position].isLike) {
            holder.txt_dz?.setTextColor(Color.parseColor("#fe9600"))

            holder.img_dz?.setImageResource(R.mipmap.icon_up2)
        } else {
            holder.txt_dz?.setTextColor(Color.parseColor("#636363"))

            holder.img_dz?.setImageResource(R.mipmap.icon_up)
        }

        // Only memberType mandarin hides the badge over the avatar; any other value, null
        // included, shows it.
        if (listData[position].memberType == "mandarin") {
            holder.img_avatar_state?.visibility = View.GONE
        } else {
            holder.img_avatar_state?.visibility = View.VISIBLE
        }

        // The name and the avatar both open the author's profile, passing userId under the id
        // extra.
        holder.txt_name?.setOnClickListener {
            PageUtils.startActivity(UserMainActivity::class.java,
                Intent().putExtra("id", listData[position].userId))
        }
        holder.img_avatar?.setOnClickListener {
            PageUtils.startActivity(UserMainActivity::class.java,
                Intent().putExtra("id", listData[position].userId))
        }

        // Repost, like and follow actions are handled by separate listener classes built with the
        // adapter and this position. The follow listener also gets the holder, as do the two text
        // listeners below.
        holder.layout_zhuanfa?.setOnClickListener(YaoQuanListAdapterZhuanFaClickListener(this, position))
        holder.layout_dianzan?.setOnClickListener(YaoQuanListAdapterDianZanClickListener(this, position))
        holder.txt_guanzhu?.setOnClickListener(YaoQuanListAdapterGuanZhuClickListener(this, position, holder))
        holder.txt_transpond?.setOnClickListener(YaoQuanListAdapterTranspondTextClickListener(holder))
        holder.txt_content?.setOnClickListener(YaoQuanListAdapterContentTextClickListener(holder))

        // Tapping the repost box opens the original post's detail page through transpondId;
        // otherwise it opens the post itself through id. A null or empty id makes the tap do
        // nothing, and the whole Article is passed along under data.
        holder.layout_transpond?.setOnClickListener {
            if (listData[position].transpond) {
                if (listData[position].transpondId.isNullOrEmpty()) return@setOnClickListener
                PageUtils.startActivity(YaoQuanDetailActivity::class.java, Intent()
                    .putExtra("id", listData[position].transpondId).putExtra("data", listData[position]))
            } else {
                if (listData[position].id.isNullOrEmpty()) return@setOnClickListener
                PageUtils.startActivity(YaoQuanDetailActivity::class.java, Intent()
                    .putExtra("id", listData[position].id).putExtra("data", listData[position]))
            }
        }
        // The information card opens its detail page keyed by transpondId, with the Article under
        // data.
        holder.layout_info?.setOnClickListener {
            PageUtils.startActivity(HangQingDetailActivity::class.java,
                Intent().putExtra("id", listData[position].transpondId).putExtra("data", listData[position]))
        }

        // Tapping elsewhere in the row opens this post's own detail page, again skipped when id is
        // null or empty.
        convertView?.setOnClickListener {
            if (listData[position].id.isNullOrEmpty()) return@setOnClickListener
            PageUtils.startActivity(YaoQuanDetailActivity::class.java, Intent()
                .putExtra("id", listData[position].id).putExtra("data", listData[position]))
        }

        return convertView
    }

    override fun getItem(position: Int): Article? {
        return listData[position]
    }

    override fun getCount(): Int {
        return listData.size
    }

    /**
     * Ids are just positions, so they do not stay stable when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Holds the cached child views of one row, filled once at inflation. All of them are nullable,
     * and every use goes through a safe call.
     */
    inner class ViewHolder {
        var img_avatar: ImageView? = null
        var img_avatar_state: ImageView? = null
        var txt_from: TextView? = null
        var txt_name: TextView? = null
        var txt_guanzhu: TextView? = null
        var layout_zhuanfa: View? = null
        var layout_pinglun: View? = null
        var layout_dianzan: View? = null
        var txt_zf: TextView? = null
        var txt_pl: TextView? = null
        var txt_dz: TextView? = null
        var txt_time: TextView? = null
        var txt_content: AtTextView? = null
        var img_content: ImageView? = null
        var video_view: JzvdStd? = null
        var gridView: GridView? = null
        var layout_info: View? = null
        var img_info_img: ImageView? = null
        var txt_info_name: TextView? = null
        var layout_transpond: View? = null
        var txt_transpond: AtTextView? = null
        var img_dz: ImageView? = null
    }
}
