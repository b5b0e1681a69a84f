/*
 * Shows the detail page of one herbal shop record, fetched by the "id" extra of the launching
 * intent. initData requests the record, stores it in data and calls refreshUI, which fills the
 * banner, contact fields, item rows and follow state from it. The click handlers set up in
 * initView and initListener read data only when tapped, so before the response arrives they pass
 * null extras or do nothing. Tapping follow calls the server and then reruns initData, which
 * reloads and redraws the whole record.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.PhoneUtils
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.data.Herbal
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_yaopu_main.*
import retrofit2.Call
import retrofit2.Response

class YaoPuMainActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_yaopu_main

    /**
     * Stays null until a detail response with a body arrives. refreshUI returns early while it is
     * null, and every listener reads it at tap time rather than capturing it.
     */
    var data: Herbal? = null
    override fun initData() {
        initTitle("")
        // v_space is shown while the request is pending and hidden only in onResponse. onFailure
        // just delegates to the base callback, so after a failure v_space stays visible.
        v_space.visibility = View.VISIBLE
        HttpApi.getInstance().httpInterface
            .searchUserHerbalDetail(RequestData(intent.getStringExtra("id")))
            .enqueue(object : BaseCallback<ResponseData<Herbal>>() {
                override fun onResponse(response: Response<ResponseData<Herbal>>) {
                    v_space.visibility = View.GONE
                    // A missing body leaves data null, so refreshUI draws nothing even though
                    // v_space has already been hidden.
                    data = response.body()?.data
                    refreshUI()
                }

                override fun onFailure(call: Call<ResponseData<Herbal>>, t: Throwable) {
                    super.onFailure(call, t)
                }
            })

    }

    fun refreshUI() {
        if (data == null)
            return

        val userId = data?.userId
        val currentUser = YKBBApplication.getInstance()?.userData
        val myId = currentUser?.id

        // When no user is logged in and the record has no userId, both ids are null and compare
        // equal, so the owner layout (zhiding) is shown.
        if (userId == myId) {
            layout_zhiding.visibility=View.VISIBLE
            layout_sendmessage.visibility=View.GONE
        }else{
            layout_zhiding.visibility = View.GONE
            layout_sendmessage.visibility = View.VISIBLE
        }

        data?.herbalName?.let { initTitle(it) }
        // Each click listener reads imgUrlList only when tapped, so it sees every URL added later
        // in the loop. With three images, tapping the second calls look with all three URLs and
        // index 1.
        var imgs = ArrayList<View>()
        val imgUrlList = arrayListOf<String>()
        data?.herbalImg?.forEachIndexed { index, Img ->
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtils.loadImage(this, imageView, Img.img)
            imageView.setOnClickListener(View.OnClickListener {
                com.solvevel.ui.activity.GalleryActivity.look(imgUrlList.toTypedArray(), index)
            })
            imgUrlList.add(Img.img)
            imgs.add(imageView)
        }
        banner.setViews(imgs)
        txt_name.text = data?.linkName
        txt_phone.text = data?.phone
        // Clears the old rows first, because initData runs again after each follow tap and would
        // otherwise add duplicate rows.
        layout_yaocai.removeAllViews()
        var imgUrls = arrayListOf<String>()
        // each inflated row shows up to three items, starting at every third index
        data?.userMedicinalHerbalVOList?.forEachIndexed { index, info ->

            if (index % 3 == 0) {
                // For 7 items, rows are inflated at indices 0, 3 and 6. The last row shows only
                // its first slot, because the index + 1 and index + 2 checks fail and those
                // layouts keep their default visibility.
                val view = layoutInflater.inflate(R.layout.view_yaocai_item, null)
                val size = data?.userMedicinalHerbalVOList?.size
                if (size!! > index) {
                    view.findViewById<View>(R.id.layout).visibility=View.VISIBLE
                    val img_thumb = view.findViewById<ImageView>(com.hyphenate.easeui.R.id.img_thumb)
                    GlideUtils.loadImage(this, img_thumb, data!!.userMedicinalHerbalVOList[index].img)
                    // Each thumbnail listener gets the row's start index and the shared imgUrls
                    // list. That list grows as the loop runs and holds every item URL once the
                    // loop ends.
                    img_thumb.setOnClickListener(YaoPuMainActivityYaoCaiThumbClickListener(index,this,imgUrls))
                    view.findViewById<TextView>(R.id.txt_name).text =
                        data!!.userMedicinalHerbalVOList[index].name
                    if (data!!.userMedicinalHerbalVOList.size > index + 1) {
                        view.findViewById<View>(R.id.layout2).visibility=View.VISIBLE
                        val img_thumb2 = view.findViewById<ImageView>(R.id.img_thumb2)
                        GlideUtils.loadImage(
                            this,
                            img_thumb2,
                            data!!.userMedicinalHerbalVOList[index + 1].img
                        )
                        img_thumb2.setOnClickListener(YaoPuMainActivityYaoCaiThumb2ClickListener(index,this,imgUrls))
                        view.findViewById<TextView>(R.id.txt_name2).text =
                            data!!.userMedicinalHerbalVOList[index + 1].name
                        if (data!!.userMedicinalHerbalVOList.size > index + 2) {
                            view.findViewById<View>(R.id.layout3).visibility=View.VISIBLE
                            val img_thumb3 = view.findViewById<ImageView>(R.id.img_thumb3)
                            GlideUtils.loadImage(
                                this,
                                img_thumb3,
                                data!!.userMedicinalHerbalVOList[index + 2].img
                            )
                            img_thumb3.setOnClickListener(YaoPuMainActivityYaoCaiThumb3ClickListener(index,this,imgUrls))
                            view.findViewById<TextView>(R.id.txt_name3).text =
                                data!!.userMedicinalHerbalVOList[index + 2].name
                        }
                    }
                }
                layout_yaocai.addView(view)
            }
            imgUrls.add(info.img)
        }

        // data was checked for null at method entry, and nothing in this method assigns it.
        if (data!!.isAttention) {
            txt_guanzhu.text = "已关注"
            // Removes the plus icon when already followed. The other branch uses the
            // intrinsic-bounds variant so the drawable is sized and actually shown.
            txt_guanzhu.setCompoundDrawables(null, null, null, null)
        } else {
            txt_guanzhu.text = "关注"
            txt_guanzhu.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(
                    R.mipmap.icon_add
                ), null, null, null
            )
        }
    }

    override fun initView() {
        // Membership is read once here, so the phone and message handlers keep this value even if
        // the user's type changes while the page is open.
        val isVip = YKBBApplication.getInstance()?.userData?.userType=="member"

        txt_phone.setTextColor(Color.parseColor("#4f7cae"))
        txt_phone.setOnClickListener(View.OnClickListener {
            if (isVip){
                PhoneUtils.callPhone(txt_phone.text.toString())
            }else{
                // Non-members get a become-a-member prompt instead of a call.
                com.solvevel.Util.tipsKtVip(this,"您不是会员,无法电话联系,是否立即成为会员?")
            }
        })
        layout_sendmessage.setOnClickListener(View.OnClickListener {
            if (isVip){
                // Chat extras come from data at tap time. If the record has not loaded, each of
                // them is null.
                PageUtils.startActivity(
                    com.solvevel.ui.activity.ChatActivity::class.java,
                    Intent()
                        .putExtra("userId", data?.emchat)
                        .putExtra("avatar", data?.headImg)
                        .putExtra("name", data?.nickname)
                        .putExtra("id", data?.userId)
                )
            }else{
                com.solvevel.Util.tipsKtVip(this,"您不是会员,无法发消息,是否立即成为会员?")
            }
        })
        // This layout is shown only to the record's owner. It passes the record id, not the user
        // id, together with the fixed type "STICK_HERBAL".
        layout_zhiding.setOnClickListener {
            PageUtils.startActivity(
                ZhiDingActivity::class.java,
                Intent().putExtra("id",
                    data?.id).putExtra("type","STICK_HERBAL")
            )
        }
    }

    override fun initListener() {
        layout_guanzhu.setOnClickListener {
            HttpApi.getInstance().httpInterface
                .saveUserHerbalAttention(RequestData(intent.getStringExtra("id")))
                .enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                    override fun onResponse(response: Response<ResponseData<Boolean>>) {
                        // The message uses isAttention from before the reload: a record that was
                        // already followed shows the unfollowed text, and the new state arrives
                        // through initData.
                        toast(if (data?.isAttention == true) "已取消关注" else "关注成功")
                        initData()
                    }
                })
        }
        layout_fenxiang.setOnClickListener(View.OnClickListener {
            val nickname = YKBBApplication.getInstance()?.userData?.nickname
            // Sharing needs a logged-in user with a nickname, because the share title is built
            // from it.
            if (nickname.isNullOrEmpty()) {
                toast("请先登录后再分享")
                return@OnClickListener
            }
            if (data == null) return@OnClickListener

            PageUtils.startActivity(
                ShareActivity::class.java,
                Intent()
                    .putExtra(
                        "url",
                        "http://herbshop.example/index1.html#/medicineDetail?id=${data?.id}"
                    )
                    .putExtra("title", "来自${nickname}的分享")
                    .putExtra("desc", data?.herbalName + "药铺简介")
                    .putExtra("thumb", if (data?.herbalImg?.isNotEmpty() == true) data?.herbalImg!![0].img else "")
                    .putExtra("data2", data)
                    .putExtra("type", 3)
            )
        })

        // Passes the owner's userId, not the record id, so the target page lists that user's
        // recent supply entries.
        layout_gongying.setOnClickListener {
            PageUtils.startActivity(
                ZuiJinGongYingActivity::class.java,
                Intent().putExtra("id",
                    data?.userId)
            )
        }
        // Like the supply button, this passes the owner's userId to the recent purchase-request
        // page.
        layout_qiugou.setOnClickListener {
            PageUtils.startActivity(
                ZuiJinQiuGouActivity::class.java,
                Intent().putExtra("id",
                    data?.userId)
            )
        }
    }
}
