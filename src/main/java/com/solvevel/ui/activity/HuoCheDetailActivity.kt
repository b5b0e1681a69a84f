/*
 * Shows one freight listing: loadHuoChe fetches it by the "id" intent extra, stores the result in
 * the data field, fills the text views and hands the image URLs to loadBanner to build the banner
 * pages. The share button and the phone and message actions read that same stored field, and the
 * last two also depend on whether the user is a member. Taps made before the response arrives see
 * a null field. When any activity started from here returns RESULT_OK, onActivityResult runs
 * initData and the listing is fetched again.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.PhoneUtils
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.TrucksDetail
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_huoche_detail.*
import retrofit2.Response

/**
 * 货车详情
 * */
class HuoCheDetailActivity : BaseActivity() {

    /**
     * Set only by the network callback and read by the click listeners, so it stays null until the
     * first response lands.
     */
    private var data: TrucksDetail? = null

    override fun getLayoutResId(): Int
        = R.layout.activity_huoche_detail

    override fun initData() {
        loadHuoChe()
    }

    override fun initView() {
        initTitle("货车详情")
        // Sharing needs a logged-in user with a non-empty nickname and a loaded listing; otherwise
        // it shows a toast or does nothing.
        setRightTitle2(" · · · ", View.OnClickListener {
            val user = YKBBApplication.instance?.userData
            val nickname = user?.nickname
            if (nickname.isNullOrEmpty()) {
                toast("请先登录后再分享")
                return@OnClickListener
            }
            if (data == null) return@OnClickListener
            // The share link carries the listing id, and the first image, if there is one, serves
            // as the thumbnail.
            val shareIntent = Intent().putExtra("url", "http://share.example/index1.html#/supplyDetail?type=trucks&id=${data?.id}")
                    .putExtra("title", "来自${nickname}的分享")
                    .putExtra("desc", "车找货")
                    .putExtra("thumb", if (data?.imgs?.isNotEmpty() == true) data?.imgs!![0] else "")
                    .putExtra("data6", data)
                    .putExtra("type", 8)
            PageUtils.startActivityForResult(ShareActivity::class.java, shareIntent, 1)
        })

        // Read once while the views are built, so the phone and message handlers keep this value
        // until the activity is recreated.
        val isVip = YKBBApplication.instance?.userData?.userType == "member"
        txt_phone.setTextColor(Color.parseColor("#4f7cae"))
        txt_phone.setOnClickListener {
            if (isVip) PhoneUtils.callPhone(txt_phone.text.toString())
            else Util.tipsKtVip(this@HuoCheDetailActivity, "您不是会员,无法电话联系,是否立即成为会员?")
        }
        // Members open a chat using the poster's chat id, avatar, nickname and user id; these
        // extras are null if the listing has not loaded yet.
        btn_send.setOnClickListener {
            if (isVip) {
                val chatIntent = Intent().putExtra("userId", data?.emchat).putExtra("avatar", data?.headImg).putExtra("name", data?.nickname)
                PageUtils.startActivity(ChatActivity::class.java, chatIntent.putExtra("id", data?.userId))
            } else {
                Util.tipsKtVip(this@HuoCheDetailActivity, "您不是会员,无法发消息,是否立即成为会员?")
            }
        }
    }

    /**
     * Each call issues a fresh request, and the response overwrites the shared field and every
     * view it fills.
     */
    private fun loadHuoChe() {
        HttpApi.getInstance().httpInterface.searchTrucksDetail(RequestData(intent.getStringExtra("id")))
                .enqueue(object : BaseCallback<ResponseData<TrucksDetail>>() {
                    override fun onResponse(response: Response<ResponseData<TrucksDetail>>) {
                        data = response.body()?.data
                        // Any identityEnum other than "DRIVER", including a null body, takes the
                        // second label and title.
                        if (data?.identityEnum == "DRIVER") {
                            txt_name.text = "车找货"
                            initTitle("货车详情")
                        } else {
                            txt_name.text = "货找车"
                            initTitle("药材详情")
                        }
                        txt_top.text = if (data?.isStick == true) "已置顶" else "未置顶"
                        // For a nullable Int, Kotlin's toString gives the text "null", so missing
                        // counts show as "null", and the tonnage and area below show as "null吨"
                        // and "null㎡".
                        txt_guanzhu.text = data?.followNumber.toString()
                        txt_review.text = data?.pageView.toString()
                        txt_start_location.text = data?.departure
                        txt_end_location.text = data?.destination
                        txt_date.text = data?.createTime
                        txt_tonnage.text = (data?.tonnage.toString() + "吨")
                        txt_acre.text = data?.acreage.toString() + "㎡"
                        txt_contact.text = data?.linkName
                        txt_phone.text = data?.phone

                        // The badge text and background follow the due flag; a missing flag counts
                        // as not due.
                        if (data?.due == true) {
                            txt_state?.text = "已过期"
                            txt_state?.setBackgroundResource(R.drawable.bg_button_grey_radius)
                        } else {
                            txt_state?.text = "正常"
                            txt_state?.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
                        }
                        // hide the message button on the user's own post
                        val userId = data?.userId
                        // If the poster id equals the logged-in user's id, the message button is
                        // hidden. When both ids are null, they also compare equal.
                        if (userId == YKBBApplication.instance?.userData?.id) btn_send.visibility = View.GONE
                        else btn_send.visibility = View.VISIBLE
                        loadBanner(data?.imgs)
                    }
                })
    }

    /**
     * Builds one center-cropped ImageView per URL; a null array leaves the list empty and the
     * banner gets no pages.
     */
    private fun loadBanner(imgs: Array<String>?) {
        val views = ArrayList<View>()
        imgs?.forEachIndexed { i, s ->
            val iv = ImageView(this)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtils.loadImage(this, iv, s)
            iv.setOnClickListener {
                // Passes the whole array and this page's index, so tapping the second of three
                // images opens the gallery at index 1.
                GalleryActivity.look(imgs, i)
            }
            views.add(iv)
        }
        banner.setViews(views)
    }

    override fun initListener() {
    }

    /**
     * The request code is not checked, so any child that returns RESULT_OK triggers a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK)
            initData()
    }
}
