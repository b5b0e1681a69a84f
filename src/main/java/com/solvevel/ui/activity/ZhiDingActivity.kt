/*
 * Lets the user choose a top-placement ("置顶") category and price option for a listing, then pay
 * for it with Alipay or WeChat Pay. initData installs a category picker on txt_type whose choices
 * depend on the "type" extra. Each pick runs loadStickType, which fills a price picker on
 * txt_date. Choosing a price stores payId and stickId, labels the pay button and fetches
 * explanation text into contentInfo for the title-bar link. The pay button builds a PreOrder from
 * those fields and the intent extras and opens the matching payment screen. Once initView has
 * registered the activity on EventBus, a PayEvent shows a toast, sets RESULT_OK, posts a TabEvent
 * and finishes.
 */
package com.solvevel.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.PopTipUtils
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.data.PayOrder
import com.solvevel.data.PayOrder2
import com.solvevel.data.PreOrder
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.StickPrice
import com.solvevel.data.StickPriceType
import com.solvevel.extensions.OnPick
import com.solvevel.extensions.PayEvent
import com.solvevel.extensions.TabEvent
import com.solvevel.extensions.setPick
import com.solvevel.payment.ali.AlipayUser
import com.solvevel.payment.wx.WxpayUser
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Response

class ZhiDingActivity : BaseActivity() {

    /**
     * Explanation text from the latest stickExplain response. It stays null until a price is
     * picked and that request returns, so the title-bar link can pass a null "ContentInfo" extra.
     */
    var contentInfo: String? = null

    /**
     * Id of the chosen price option, sent as PreOrder.id; null until a price is picked.
     */
    var payId: String? = null
    /**
     * Stick id from the chosen price option, used only for the stickExplain request. The
     * pre-order's stickId comes from the "id" extra instead.
     */
    var stickId: String? = null
    /**
     * Only the two tap listeners change this, to "ALIPAY" or "WXPAY", the two values the pay
     * button's when handles.
     */
    private var payType = "ALIPAY"
    /**
     * Copy of the "type" extra, used as the request's stickType and to choose the tab index in
     * onPayEvent.
     */
    private var stickType = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_zhiding
    }

    override fun initData() {
        val type = intent.getStringExtra("type")
        stickType = type

        // Supply, buy and any unlisted type use Constant.stickType; entrepot and trucks use
        // Constant.stickType2. Every pick reloads prices whatever the position, and the chosen
        // category is later read from txt_type's tag.
        when (type) {
            "STICK_SUPPLY", "STICK_BUY" -> {
                findViewById<TextView>(R.id.txt_type).setPick(Constant.stickType, object : OnPick {
                    override fun onPick(position: Int) {
                        loadStickType()
                    }
                })
            }
            "STICK_ENTREPOT", "STICK_TRUCKS" -> {
                findViewById<TextView>(R.id.txt_type).setPick(Constant.stickType2, object : OnPick {
                    override fun onPick(position: Int) {
                        loadStickType()
                    }
                })
            }
            else -> {
                findViewById<TextView>(R.id.txt_type).setPick(Constant.stickType, object : OnPick {
                    override fun onPick(position: Int) {
                        loadStickType()
                    }
                })
            }
        }
    }

    fun loadStickType() {
        val requestData = StickPriceType()
        requestData.stickType = stickType
        // The category chosen in txt_type is read from that view's tag.
        requestData.stickPriceType = findViewById<TextView>(R.id.txt_type).tag as String?

        HttpApi.getInstance().httpInterface.searchStickPrice(RequestData(requestData))
            .enqueue(object : BaseCallback<ResponseData<List<StickPrice>?>>() {
                override fun onResponse(response: Response<ResponseData<List<StickPrice>?>>) {
                    // Maps each price id to a label of days and price, e.g. day 30 and price 50
                    // give "30天50元". mutableMapOf keeps insertion order, so picker positions
                    // follow the response list.
                    val dates = mutableMapOf<String, String>()
                    response.body()?.data?.apply {
                        forEach { stickPrice ->
                            dates[stickPrice.id] = "${stickPrice.day}天${stickPrice.price}元"
                        }
                    }
                    // A null body or an empty list leaves txt_date's earlier picker in place.
                    if (dates.isEmpty()) return
                    findViewById<TextView>(R.id.txt_date).setPick(
                        dates,
                        object : OnPick {
                            override fun onPick(position: Int) {
                                // position indexes the response list directly, which relies on the
                                // picker listing entries in the map's insertion order.
                                payId = response.body()?.data?.get(position)?.id
                                stickId = response.body()?.data?.get(position)?.stickId

                                findViewById<Button>(R.id.btn_pay).text =
                                    "￥${response.body()?.data?.get(position)?.price} 去支付"

                                // The explanation is fetched for each price chosen. It arrives
                                // asynchronously, so contentInfo may still hold the previous text
                                // for a while.
                                HttpApi.getInstance().httpInterface.stickExplain(RequestData(stickId))
                                    .enqueue(object :
                                        BaseCallback<ResponseData<String?>>() {
                                        override fun onResponse(response: Response<ResponseData<String?>>) {
                                            contentInfo = response.body()?.data
                                        }
                                    })
                            }
                        })
                }
            })
    }

    override fun initView() {
        initTitle("置顶")
        setRightTitle2("置顶说明", object : View.OnClickListener {
            override fun onClick(v: View?) {
                PageUtils.startActivity(
                    LocalWebActivity::class.java,
                    Intent().putExtra("ContentInfo", contentInfo)
                        .putExtra("title", "置顶说明")
                )
            }
        })
        // Needed for onPayEvent to receive PayEvent posts.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        // The two listeners mirror each other: the tapped method gets orange text and a check icon
        // on the right, and the other reverts to grey text with only its logo.
        findViewById<TextView>(R.id.txt_alipay).setOnClickListener {
            payType = "ALIPAY"
            findViewById<TextView>(R.id.txt_alipay).setTextColor(Color.parseColor("#fe9600"))
            findViewById<TextView>(R.id.txt_alipay).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.icon_zhifubao),
                null,
                resources.getDrawable(R.mipmap.icon_gou),
                null
            )
            findViewById<TextView>(R.id.txt_wxpay).setTextColor(Color.parseColor("#404040"))
            findViewById<TextView>(R.id.txt_wxpay).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.icon_weixing),
                null,
                null,
                null
            )
        }
        findViewById<TextView>(R.id.txt_wxpay).setOnClickListener {
            payType = "WXPAY"
            findViewById<TextView>(R.id.txt_wxpay).setTextColor(Color.parseColor("#fe9600"))
            findViewById<TextView>(R.id.txt_wxpay).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.icon_weixing),
                null,
                resources.getDrawable(R.mipmap.icon_gou),
                null
            )
            findViewById<TextView>(R.id.txt_alipay).setTextColor(Color.parseColor("#404040"))
            findViewById<TextView>(R.id.txt_alipay).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.icon_zhifubao),
                null,
                null,
                null
            )
        }
        findViewById<Button>(R.id.btn_pay).setOnClickListener {

            // Mixes picked values with extras: id comes from the chosen price, stickId from the
            // "id" extra, and stickType from the raw "type" extra.
            val preOrder = PreOrder()
            preOrder.id = payId
            preOrder.ip = Util.getIPAddress(this)
            preOrder.paymentEnum = payType
            preOrder.priceTypeEnum = "STICK"
            preOrder.stickId = intent.getStringExtra("id")
            preOrder.stickPriceType = findViewById<TextView>(R.id.txt_type).tag.toString()
            preOrder.stickType = intent.getStringExtra("type")

            // Each method has its own endpoint and response type. WeChat's signStr is serialized
            // with Gson before being handed to WxpayUser, while Alipay's signStr is passed as is.
            when (payType) {
                "ALIPAY" -> {
                    HttpApi.getInstance().httpInterface.preCreateOrder(RequestData(preOrder))
                        .enqueue(object : BaseCallback<ResponseData<PayOrder?>>() {
                            override fun onResponse(response: Response<ResponseData<PayOrder?>>) {
                                PageUtils.startActivity(
                                    AlipayUser::class.java,
                                    Intent().putExtra("payStr", response.body()?.data?.signStr)
                                )
                            }
                        })
                }
                "WXPAY" -> {
                    HttpApi.getInstance().httpInterface.preCreateOrder2(RequestData(preOrder))
                        .enqueue(object : BaseCallback<ResponseData<PayOrder2?>>() {
                            override fun onResponse(response: Response<ResponseData<PayOrder2?>>) {
                                PageUtils.startActivity(
                                    WxpayUser::class.java,
                                    Intent().putExtra("payStr", Gson().toJson(response.body()?.data?.signStr))
                                )
                            }
                        })
                }

            }

        }
    }

    /**
     * Runs for any PayEvent posted while this activity is registered.
     */
    @Subscribe
    fun onPayEvent(event: PayEvent) {
        PopTipUtils.showToast("置顶成功")
        setResult(Activity.RESULT_OK)
        // Herbal and unlisted types map to tab 0, supply and buy to 1, entrepot and trucks to 2.
        // The result is posted as TabEvent(1, position) before finishing.
        val position = when (stickType) {
            "STICK_HERBAL" -> 0
            "STICK_SUPPLY", "STICK_BUY" -> 1
            "STICK_ENTREPOT", "STICK_TRUCKS" -> 2
            else -> 0
        }
        EventBus.getDefault().post(TabEvent(1, position))
        finish()
    }


}
