/*
 * Shows the detail page for one warehouse entry, fetched using the id extra. initData starts a
 * network load, and its callback fills the text fields, the pinned and expired badges, the send
 * button's visibility and the image banner. initView wires the share, phone and message actions,
 * which read the loaded result kept in the data field. Coming back from the share screen with
 * RESULT_OK runs the load again.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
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
import com.solvevel.data.EntrepotDetail
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_cangku_detail.*
import retrofit2.Response

class CangKuDetailActivity : BaseActivity() {
    /**
     * Holds the last loaded entry. It stays null until the first response arrives, and the click
     * handlers set in initView read it.
     */
    private var data: EntrepotDetail? = null

    override fun initData() {
        loadCangKu()
    }

    private fun loadCangKu() {
        // The id extra is sent as the request body. Views keep their layout defaults until this
        // callback runs.
        HttpApi.getInstance().httpInterface.searchEntrepotDetail(RequestData(intent.getStringExtra("id"))).enqueue(object : BaseCallback<ResponseData<EntrepotDetail>>() {
            override fun onResponse(response: Response<ResponseData<EntrepotDetail>>) {
                data = response.body()?.data

                // The viewer's role picks the label and the page title. MASTER gets one pair, and
                // any other value or a null entry gets the other.
                if (data?.myIdentity == "MASTER") {
                    txt_name.text = "库找药"
                    initTitle("仓库详情")
                } else {
                    txt_name.text = "药找库"
                    initTitle("药材详情")
                }
                // Shows the unpinned text when the entry is null.
                txt_top.text = if (data != null && data!!.isStick) "已置顶" else "未置顶"
                // String.format with %s turns a null field into the text null, so the view is not
                // left empty.
                txt_guanzhu.text = String.format("%s", data?.followNumber)
                txt_review.text = String.format("%s", data?.pageView)
                txt_address.text = Util.cutAddress(data?.addr)
                txt_type.text = Constant.warehouseType[data?.warehouseType]
                txt_date.text = String.format("%s", data?.inventoryDate)
                txt_tonnage.text = "${String.format("%s", data?.tonnage)}吨"
                txt_acre.text = "${String.format("%s", data?.guessArea)}㎡"
                txt_insur.text = Constant.insur[data?.insurance]
                txt_contact.text = data?.linkName
                txt_phone.text = data?.phone
                // When due is true the entry counts as expired and gets the grey badge. Otherwise
                // it gets the orange normal badge.
                if (data != null && data!!.due) {
                    txt_state?.text = "已过期"
                    txt_state?.setBackgroundResource(R.drawable.bg_button_grey_radius)
                } else {
                    txt_state?.text = "正常"
                    txt_state?.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
                }

                // Hides the send button for the viewer's own entry. The ids are compared with ==,
                // so the button is also hidden when both sides are null.
                if (data?.userId == YKBBApplication.instance?.userData?.id) {
                    btn_send.visibility = View.GONE
                } else {
                    btn_send.visibility = View.VISIBLE
                }

                loadBanner(data?.imgs)
            }
        })
    }

    override fun initView() {
        initTitle("仓库详情")
        setRightTitle2(" · · · ", View.OnClickListener {
            val id = YKBBApplication.instance?.userData?.nickname
            if (TextUtils.isEmpty(id)) {
                toast("请先登录后再分享")
                return@OnClickListener
            }
            // Sharing does nothing until a load has produced data.
            if (data == null) return@OnClickListener
            // Request code 1 brings the result back through onActivityResult. The first image, if
            // there is one, becomes the thumbnail; otherwise an empty string is passed.
            PageUtils.startActivityForResult(ShareActivity::class.java, Intent()
                    .putExtra("url", "http://share.example/index1.html#/supplyDetail?type=entrepot&id=${data?.id}")
                    .putExtra("title", "来自" + id + "的分享")
                    .putExtra("desc", "库找药")
                    .putExtra("thumb", if (data?.imgs?.isNotEmpty() == true) data?.imgs!![0] else "")
                    .putExtra("data5", data)
                    .putExtra("type", 7), 1)
        })
        // Membership is read once here. A later change in userType only takes effect when the view
        // is set up again.
        val isVip = YKBBApplication.instance?.userData?.userType == "member"
        txt_phone.setTextColor(Color.parseColor("#4f7cae"))
        txt_phone.setOnClickListener {
            if (isVip) {
                PhoneUtils.callPhone(txt_phone.text.toString())
            } else {
                Util.tipsKtVip(this, "您不是会员,无法电话联系,是否立即成为会员?")
            }
        }
        btn_send.setOnClickListener {
            if (isVip) {
                PageUtils.startActivity(ChatActivity::class.java, Intent().putExtra("userId", data?.emchat).putExtra("avatar", data?.headImg).putExtra("name", data?.nickname).putExtra("id", data?.userId))
            } else {
                Util.tipsKtVip(this, "您不是会员,无法发消息,是否立即成为会员?")
            }
        }
    }

    override fun initListener() {

    }

    /**
     * Builds one center-cropped ImageView per URL, and tapping one opens the gallery at that
     * index. A null array leaves the banner with an empty list.
     */
    private fun loadBanner(imgs: Array<String>?) {
        val arr = ArrayList<ImageView>()
        imgs?.forEachIndexed { i, s ->
            val imagView = ImageView(this)
            imagView.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtils.loadImage(this, imagView, s)
            imagView.setOnClickListener {
                GalleryActivity.look(imgs, i)
            }
            arr.add(imagView)
        }
        banner.setViews(arr)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result reloads the entry, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            initData()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_cangku_detail
    }
}
