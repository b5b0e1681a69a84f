/*
 * Shows one purchase request, fetched by the id passed in the launching intent, and lets the
 * viewer share it, phone the poster or open a chat with them. initView wires up the share action
 * and the phone and send buttons. initData calls loadQiuGou, which enqueues a request and, on
 * response, stores the detail in the data field and fills the text views, the follower list and
 * the banner. The share and chat handlers read that field, so they only have real values after the
 * response arrives. When a launched activity returns RESULT_OK, the detail is loaded again.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.PhoneUtils
import com.wrei.widget.Banner
import com.wrei.widget.FixedListView
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.BuyDetail
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.adapter.GongQiuListAdapter
import com.solvevel.ui.base.BaseActivity
import retrofit2.Response

/**
 * 求购详情
 */
class QiuGouDetailActivity : BaseActivity() {
    /**
     * Stays null until the detail response arrives and is replaced on every load; the share, chat
     * and poster checks all read it.
     */
    private var data: BuyDetail? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_qiugou_detail
    }

    override fun initView() {
        initTitle("求购详情")
        // Sharing needs both a logged-in nickname and a loaded detail; if either is missing it
        // stops early, and only the missing nickname gets a toast.
        setRightTitle2(" · · · ") {
            val userName = YKBBApplication.instance?.userData?.nickname
            if (userName.isNullOrEmpty()) {
                toast("请先登录后再分享")
                return@setRightTitle2
            }
            if (data == null) return@setRightTitle2

            // The thumb is the first image URL, or an empty string when there are no images; the
            // whole detail travels as "data4".
            val intent = Intent()
                .putExtra("url", "http://share.example/index1.html#/supplyDetail?type=buy&id=" + data?.id)
                .putExtra("title", "来自$userName" + "的分享")
                .putExtra("desc", data?.drugName)
                .putExtra("thumb", if (!data?.imgs.isNullOrEmpty()) data?.imgs?.get(0) else "")
                .putExtra("data4", data)
                .putExtra("type", 6)
            PageUtils.startActivityForResult(ShareActivity::class.java, intent, 1)
        }

        // The membership check runs once, when the views are set up, so both click handlers keep
        // this value for the life of the activity.
        val userType = YKBBApplication.instance?.userData?.userType
        val isVip = userType =="member"
        findViewById<TextView>(R.id.txt_phone).setTextColor(Color.parseColor("#4f7cae"))
        findViewById<TextView>(R.id.txt_phone).setOnClickListener {
            if (isVip) {
                // Dials whatever the phone view shows at click time, which is the poster's phone
                // once the response has filled it in.
                val tel = findViewById<TextView>(R.id.txt_phone).text.toString()
                PhoneUtils.callPhone(tel)
            } else {
                Util.tipsKtVip(this, "您不是会员,无法电话联系,是否立即成为会员?")
            }
        }

        findViewById<Button>(R.id.btn_send).setOnClickListener {
            // The chat extras all come from data, so a tap before the response arrives passes
            // nulls.
            if (isVip) {
                val intent = Intent()
                    .putExtra("userId", data?.emchat)
                    .putExtra("avatar", data?.headImg)
                    .putExtra("name", data?.nickname)
                    .putExtra("id", data?.userId)
                PageUtils.startActivity(ChatActivity::class.java, intent)
            }else{
                Util.tipsKtVip(this, "您还不是会员，不能直接联系对方，是否立即去购买成为会员？")
            }

        }
    }

    override fun initListener() {

    }


    override fun initData() {
        loadQiuGou()
    }

    private fun loadQiuGou() {
        // The id extra from the launching intent is wrapped as the request body; only the success
        // callback is overridden here.
        HttpApi.getInstance().httpInterface
            .searchBuyDetail(RequestData(intent.getStringExtra("id")))
            .enqueue(object : BaseCallback<ResponseData<BuyDetail>>() {
                override fun onResponse(response: Response<ResponseData<BuyDetail>>) {
                    data = response.body()?.data
                    findViewById<TextView>(R.id.txt_name).text = data?.drugName
                    findViewById<TextView>(R.id.txt_top).text = if (data?.isStick == true) "已置顶" else "未置顶"
                    findViewById<TextView>(R.id.txt_guanzhu).text = data?.followNumber.toString()
                    findViewById<TextView>(R.id.txt_review).text = data?.pageView.toString()
                    // Only the exact value "ALL" shows 统货; any other specification, including
                    // null, shows 其他.
                    findViewById<TextView>(R.id.txt_stander).text = if (data?.specification == "ALL") "统货" else "其他"
                    
                    findViewById<TextView>(R.id.txt_address).text = data?.placed
                    // Number and unit are joined with no separator, for example buyNumber 500 and
                    // buyUnit 公斤 give "500公斤".
                    findViewById<TextView>(R.id.txt_number).text = "${data?.buyNumber}${data?.buyUnit}"
                    findViewById<TextView>(R.id.txt_store_address).text = Util.cutAddress(data?.inventory)
                    findViewById<TextView>(R.id.txt_origin_address).text = Util.cutAddress(data?.placed)

                     // These codes are shown through lookup tables in Constant rather than as raw
                     // values.
                     findViewById<TextView>(R.id.txt_spec).text = Constant.quality[data?.quality]
                     findViewById<TextView>(R.id.txt_bill).text = Constant.bill[data?.bill]
                     findViewById<TextView>(R.id.txt_qual).text = Constant.ipma[data?.ipma]
                     findViewById<TextView>(R.id.txt_sample).text = Constant.sample[data?.sample]
                     findViewById<TextView>(R.id.txt_pay_way).text = Constant.payWay[data?.payMethod]
                     findViewById<TextView>(R.id.txt_pack).text = Constant.pack[data?.packaging]

                     findViewById<TextView>(R.id.txt_contact).text =  data?.linkName
                     findViewById<TextView>(R.id.txt_phone).text =  data?.phone
                     findViewById<TextView>(R.id.txt_deadline).text =  data?.endTime

                    // Only due == true marks the request as expired with a grey badge; false or
                    // null shows it as normal.
                    if(data?.due==true){
                        findViewById<TextView>(R.id.txt_state)?.text="已过期"
                        findViewById<TextView>(R.id.txt_state)?.setBackgroundResource(R.drawable.bg_button_grey_radius)
                    }else{
                        findViewById<TextView>(R.id.txt_state)?.text="正常"
                        findViewById<TextView>(R.id.txt_state)?.setBackgroundResource(R.drawable.bg_button_orange_radius_3)
                    }

                    // The adapter gets a mutable copy of the followers. When the list is empty,
                    // only the header is hidden, so on a reload the list view keeps any adapter it
                    // was given earlier.
                    if (!data?.attentionInfoVOS.isNullOrEmpty()) {
                        // 全部关注
                        val adapter = GongQiuListAdapter(this@QiuGouDetailActivity, data?.attentionInfoVOS!!.toMutableList())
                        findViewById<FixedListView>(R.id.listView).adapter = adapter

                    } else {
                        // 全部关注
                        findViewById<TextView>(R.id.txt_other)?.visibility = View.GONE
                    }

                    // Hides the chat button on the user's own request; two null ids also count as
                    // equal, so the button is hidden then too.
                    if (data?.userId == YKBBApplication.instance?.userData?.id) {
                        findViewById<Button>(R.id.btn_send).visibility = View.GONE
                    } else {
                        findViewById<Button>(R.id.btn_send).visibility = View.VISIBLE
                    }

                    // The banner is rebuilt from scratch on every load.
                    loadBanner(data?.imgs)
                }
            })
    }

    /**
     * Banner
     */
    private fun loadBanner(imgs: Array<String>?) {
        // Builds one center-cropped image per URL; a tap opens the gallery at that image's index.
        // A null or empty array leaves the banner with no views.
        val views = ArrayList<View>()
        imgs?.forEachIndexed { index, s ->
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtils.loadImage(this, imageView, s)
            imageView.setOnClickListener {
                GalleryActivity.look(imgs, index)
            }
            views.add(imageView)
        }
        findViewById<Banner>(R.id.banner).setViews(views)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK result reloads the detail, whatever the request code.
        if (resultCode == RESULT_OK) {
            initData()
        }
    }


}
