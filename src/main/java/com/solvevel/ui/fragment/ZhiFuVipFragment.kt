/*
 * Lets the user pick one member package and a payment method, then creates a pre-order and opens
 * the matching payment activity. initData builds one clickable row per package and clicks the
 * first row, so id_2 holds a default selection. The pay button builds a PreOrder from id_2, the
 * device IP and payType, the two fields the click handlers change. A PayEvent from EventBus shows
 * a toast, starts a refresh of the stored user data and finishes the host activity.
 */
package com.solvevel.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.kotlinthree.andex.component.toast
import com.kotlinthree.andex.view.findView
import com.melritor.tioappshell.PageUtils
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.OpenMemberInfoUserMemberPayVO
import com.solvevel.data.PayOrder
import com.solvevel.data.PayOrder2
import com.solvevel.data.PreOrder
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserData
import com.solvevel.extensions.PayEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.payment.ali.AlipayUser
import com.solvevel.payment.wx.WxpayUser
import com.solvevel.ui.base.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

class ZhiFuVipFragment : BaseFragment() {
    override val layoutResId: Int
        get() = R.layout.fragment_zhifu_vip
    /**
     * Set through setData before initData runs. If it is null, no package rows are built.
     */
    private var data : OpenMemberInfoUserMemberPayVO? = null
    /**
     * Only "ALIPAY" or "WXPAY" is ever stored here, and these are the only two values the pay
     * button's when branches handle.
     */
    private var payType = "ALIPAY"
    /**
     * Id of the selected package. It stays null until a row is clicked, including when there are
     * no packages.
     */
    var id_2: String? = null

    fun setData(data: OpenMemberInfoUserMemberPayVO): ZhiFuVipFragment {
        this.data = data
        return this
    }

    @Subscribe
    fun onPayEvent(event: PayEvent) {
        toast("支付成功")
        // The user-info request is only enqueued. The activity finishes right away, and the result
        // is written to the application's userData whenever it arrives.
        HttpApi.getInstance().httpInterface.seachUserBaseInfo(RequestData(null)).enqueue(object : BaseCallback<ResponseData<UserData>>() {
            override fun onResponse(response: Response<ResponseData<UserData>>) {
                YKBBApplication.instance?.userData = response.body()?.data
            }
        })
        activity?.finish()
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun initData() {
        // Old rows are removed first, so calling initData again doesn't duplicate packages.
        requireView().findViewById<LinearLayout>(R.id.layout_taocan)?.removeAllViews()
        data?.userMemberPackageVOS?.forEach { member ->
            val v = layoutInflater.inflate(R.layout.view_item_vip_jifen, null)
            v.findView<ImageView>(R.id.img_gou).also { view ->
                v.findView<TextView>(com.hyphenate.easeui.R.id.txt_content).text = member.name
                // Single selection: the click records the id, hides the check mark on every row,
                // then shows only this row's mark.
                v.setOnClickListener {
                    id_2 = member.id
                    (0 until(requireView().findViewById<LinearLayout>(R.id.layout_taocan)?.childCount)!!).forEach { index ->
                        requireView().findViewById<LinearLayout>(R.id.layout_taocan)?.getChildAt(index)!!.findView<View>(R.id.img_gou).visibility = View.GONE
                    }
                    view.visibility = View.VISIBLE
                }
            }
            requireView().findViewById<LinearLayout>(R.id.layout_taocan)?.addView(v)
        }

        if ((requireView().findViewById<LinearLayout>(R.id.layout_taocan)?.childCount ?: 0) != 0) {
            // Clicking row 0 in code runs the handler above, so the first package starts selected
            // and id_2 is set.
            requireView().findViewById<LinearLayout>(R.id.layout_taocan)?.getChildAt(0)!!.performClick()
        }
    }
    override fun initListener() {
        // The two method views toggle the check marks and payType. Nothing is sent until the pay
        // button is pressed.
        requireView().findViewById<LinearLayout>(R.id.view_aliy).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.img_ali_gou).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_wx_gou).visibility = View.GONE
            payType = "ALIPAY"
        }

        requireView().findViewById<LinearLayout>(R.id.view_wechat).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.img_ali_gou).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_wx_gou).visibility = View.VISIBLE
            payType = "WXPAY"
        }

        requireView().findViewById<Button>(R.id.btn_pay).setOnClickListener {
            PreOrder().apply {
                // id_2 may still be null here if there were no packages to select.
                id = id_2
                ip = Util.getIPAddress(context)
                paymentEnum = payType
                priceTypeEnum = "MEMBER"
            }.also {
                when(payType) {
                    "ALIPAY" -> {
                        // The Alipay sign string is passed unchanged as the "payStr" extra.
                        HttpApi.getInstance().httpInterface.preCreateOrder(RequestData(it)).enqueue(object : BaseCallback<ResponseData<PayOrder>>() {
                            override fun onResponse(response: Response<ResponseData<PayOrder>>) {
                                val intent = Intent()
                                PageUtils.startActivity(AlipayUser::class.java, intent.putExtra("payStr", response.body()?.data?.signStr))
                            }
                        })
                    }
                    "WXPAY" -> {
                        HttpApi.getInstance().httpInterface.preCreateOrder2(RequestData(it)).enqueue(object : BaseCallback<ResponseData<PayOrder2>>() {
                            override fun onResponse(response: Response<ResponseData<PayOrder2>>) {
                                val gson = Gson()
                                val intent = Intent()
                                // The WeChat sign object is turned into JSON text first, so the
                                // extra is always a string. Gson writes "null" when the body or
                                // sign is missing.
                                PageUtils.startActivity(WxpayUser::class.java, intent.putExtra("payStr", gson.toJson(response.body()?.data?.signStr)))
                            }
                        })
                    }
                }
            }
        }
    }
}
