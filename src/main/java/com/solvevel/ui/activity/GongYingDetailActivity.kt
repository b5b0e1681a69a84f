/*
 * Shows the detail page of one supply listing. initData sends the "id" extra to searchSupplyDetail
 * and keeps the response in data. The callback fills the text views, the related list and the
 * image banner from it. The share menu needs a nickname and a loaded listing, and phone and chat
 * need userType "member". A RESULT_OK coming back from the share screen runs the same request
 * again.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.PhoneUtils
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SuppyDetail
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.GongQiuListAdapter
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_gongying_detail.*
import retrofit2.Response

class GongYingDetailActivity : BaseActivity() {
    /**
     * Holds the last loaded listing. It stays null until the first response arrives, and the share
     * action does nothing while it is null.
     */
    private var data: SuppyDetail? = null


    override fun getLayoutResId(): Int {
        return R.layout.activity_gongying_detail
    }

    override fun initView() {
        initTitle("供应详情")
        setRightTitle2(" · · · ", View.OnClickListener {
            // The nickname serves both as the login check and as part of the share title.
            val user = YKBBApplication.instance?.getUserData()?.nickname
            if (user.isNullOrEmpty()) {
                toast("请先登录后再分享")
            } else if (data != null) {
                // The first image becomes the share thumbnail. An empty or missing image array
                // gives an empty string.
                val pic = if (data?.imgs?.isNotEmpty() == true) data?.imgs?.get(0) else ""
                // The request code is 1, but onActivityResult only checks resultCode, so any
                // RESULT_OK reloads the listing.
                PageUtils.startActivityForResult(
                    ShareActivity::class.java,
                    Intent().putExtra(
                        "url",
                        "http://share.example/index1.html#/supplyDetail?type=supply&id=${data?.id}"
                    )
                        .putExtra("title", "来自${user}的分享").putExtra("desc", data?.drugName)
                        .putExtra("thumb", pic).putExtra("data3", data)
                        .putExtra("type", 5)
                    , 1
                )
            }
        })
        // Membership is read once, while the view is built. Both click handlers reuse this
        // captured value, so a change during the screen's life is not seen.
        val isVIP = YKBBApplication.instance?.getUserData()?.userType == "member"
        txt_phone.setTextColor(Color.parseColor("#4f7cae"))
        txt_phone.setOnClickListener {
            if (isVIP) {
                // Dials whatever number the view shows, which loadGongYing set from data.phone.
                PhoneUtils.callPhone(txt_phone.text.toString())
            } else {
                Util.tipsKtVip(this, "您不是会员,无法电话联系,是否立即成为会员?")
            }
        }
        // Opens the chat using the listing owner's emchat id, avatar, nickname and userId.
        btn_send.setOnClickListener {
            if (isVIP) {
                PageUtils.startActivity(
                    ChatActivity::class.java,
                    Intent().putExtra("userId", data?.emchat).putExtra("avatar", data?.headImg)
                        .putExtra("name", data?.nickname).putExtra("id", data?.userId)
                )
            } else {
                Util.tipsKtVip(this, "您不是会员,无法发消息,是否立即成为会员?")
            }
        }

    }

    override fun initData() {
        loadGongYing()
    }

    override fun initListener() {
    }

    private fun loadGongYing() {
        // The listing id comes from the "id" extra of the launching Intent.
        HttpApi.getInstance().httpInterface.searchSupplyDetail(RequestData(intent.getStringExtra("id")))
            .enqueue(object : BaseCallback<ResponseData<SuppyDetail>>() {
                override fun onResponse(response: Response<ResponseData<SuppyDetail>>) {
                    // data is replaced on each response, so a reload after sharing updates every
                    // field below.
                    data = response.body()?.data
                    txt_name.text = data?.drugName
                    txt_top.text = if (data?.isStick == true) "已置顶" else "未置顶"
                    txt_guanzhu.text = data?.followNumber.toString()
                    txt_review.text = data?.pageView.toString()
                    txt_number.text = "${data?.supply}${data?.supplyUnit}"
                    txt_min_number.text = "${data?.volume}${data?.volumeUnit}"
                    txt_price.text = "￥${data?.price}"
                    txt_address.text = Util.cutAddress(data?.placed)
                    txt_store_address.text = Util.cutAddress(data?.inventory)
                    // Coded fields go through the Constant tables before display, keyed by the raw
                    // value from the response.
                    txt_spec.text = Constant.quality[data?.quality]
                    txt_bill.text = Constant.bill[data?.bill]
                    txt_qual.text = Constant.ipma[data?.ipma]
                    txt_sample.text = Constant.sample[data?.sample]
                    txt_pay_way.text = Constant.payWay[data?.payMethod]
                    txt_pack.text = Constant.pack[data?.packaging]
                    txt_contact.text = data?.linkName
                    txt_phone.text = data?.phone
                    txt_deadline.text = data?.endTime
                    if (data?.due == true) {
                        txt_state?.text = "已过期"
                        txt_state?.setBackgroundResource(R.drawable.bg_button_grey_radius)
                    } else {
                        txt_state?.text = "正常"
                        txt_state?.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
                    }
                    // Hides the send button when the listing belongs to the logged-in user.
                    if (data?.userId == YKBBApplication.instance?.getUserData()?.id) {
                        btn_send.visibility = View.GONE
                    } else {
                        btn_send.visibility = View.VISIBLE
                    }
                    // The adapter gets a mutable copy of the array. When the list is missing or
                    // empty, the txt_other section is hidden instead.
                    if (data?.attentionInfoVOS != null && data?.attentionInfoVOS?.isNotEmpty() == true) {
                        listView.adapter = data?.attentionInfoVOS?.toMutableList()?.let {
                            GongQiuListAdapter(
                                    this@GongYingDetailActivity,
                                    it
                            )
                        }
                    } else {
                        txt_other?.visibility = View.GONE
                    }
                    // The banner is rebuilt last, from the same response.
                    loadBanner(data?.imgs)
                }
            })
    }


    /**
     * Turns each image URL into a center-cropped ImageView. A tap opens GalleryActivity at that
     * image's index. A null array gives an empty banner.
     */
    private fun loadBanner(bannerList: Array<String>?) {
        val imgs = ArrayList<View>()
        bannerList?.forEachIndexed { index, s ->
            val img = ImageView(this)
            img.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtils.loadImage(this, img, s)
            img.setOnClickListener {
                GalleryActivity.look(bannerList, index)
            }
            imgs.add(img)
        }
        banner.setViews(imgs)
    }

    /**
     * Re-fetches the detail through initData whenever a started screen returns RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            initData()
        }
    }
}
