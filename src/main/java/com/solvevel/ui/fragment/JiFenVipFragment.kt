/*
 * Shows the user's points count and the member packages that can be bought with points, and places
 * a points order for the chosen one. initData reads the value passed to setData, shows the count
 * in txt_jifen, and adds one row per package to layout_jifen. A click on a row stores its id in
 * id_2 and leaves only that row's check mark visible. The button sends a pre-order for id_2 with
 * payment "INTEGRAL", reloads the stored user data and finishes the activity.
 */
package com.solvevel.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.kotlinthree.andex.component.toast
import com.kotlinthree.andex.view.findView
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.OpenMemberInfoUserIntegralMemberVO
import com.solvevel.data.PayOrder
import com.solvevel.data.PreOrder
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserData
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseFragment

import retrofit2.Response

// 积分会员
class JiFenVipFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_jifen_vip
    private var data: OpenMemberInfoUserIntegralMemberVO? = null
    /**
     * Only keeps the reference, and returns this so the call can be chained.
     */
    fun setData(data: OpenMemberInfoUserIntegralMemberVO): JiFenVipFragment {
        this.data = data
        return this
    }

    /**
     * This is the chosen package's id and is sent as PreOrder.id; it stays null until a row is
     * clicked.
     */
    var id_2: String? = null
    override fun initView() {

    }

    override fun initData() {
        // If data is null, the safe call gives null, and toString shows "null".
        view!!.findViewById<TextView?>(R.id.txt_jifen)?.text = data?.count.toString()
        // Rows are cleared first, so calling initData again does not add duplicates.
        view!!.findViewById<LinearLayout>(R.id.layout_jifen)?.removeAllViews()
        data?.userMemberPackageVOList?.forEach { member ->
            val view = layoutInflater.inflate(R.layout.view_item_vip_jifen, null)
            val img_gou = view.findView<ImageView>(R.id.img_gou)
            val txt_content = view.findView<TextView>(com.hyphenate.easeui.R.id.txt_content)
            txt_content.text = member.name

            // Every row's check mark is hidden and then this row's is shown, so only one stays
            // visible.
            view.setOnClickListener {
                id_2 = member.id
                this@JiFenVipFragment.view!!.findViewById<LinearLayout>(R.id.layout_jifen).let {
                    for (index in 0 until it.childCount) {
                        it.getChildAt(index).findView<ImageView>(R.id.img_gou).visibility = View.GONE
                    }
                }
                img_gou.visibility = View.VISIBLE
            }
            this@JiFenVipFragment.view!!.findViewById<LinearLayout>(R.id.layout_jifen).addView(view)
        }
        // Clicking the first row selects it by default and sets id_2; with no packages, id_2 stays
        // null.
        if (view!!.findViewById<LinearLayout>(R.id.layout_jifen).childCount > 0)
            view!!.findViewById<LinearLayout>(R.id.layout_jifen).getChildAt(0).performClick()
    }

    override fun initListener() {
        view!!.findViewById<Button>(R.id.btn_duihuan).setOnClickListener {

            val payBean = PreOrder()
            payBean.id = id_2
            payBean.ip = Util.Companion.getIPAddress(context)
            payBean.paymentEnum = "INTEGRAL"
            payBean.priceTypeEnum = "MEMBER"
            HttpApi.getInstance().httpInterface.preCreateOrder(RequestData(payBean)).enqueue(object : BaseCallback<ResponseData<PayOrder>>() {
                override fun onResponse(response: Response<ResponseData<PayOrder>>) {
                    toast("积分支付成功")
                    // The activity is finished right after this call is queued, so userData is
                    // replaced only when the reply comes back later.
                    HttpApi.getInstance().httpInterface.seachUserBaseInfo(RequestData(null)).enqueue(object : BaseCallback<ResponseData<UserData>>() {
                        override fun onResponse(response: Response<ResponseData<UserData>>) {
                            YKBBApplication.Companion.getInstance()?.userData = response.body()?.data
                        }
                    })
                    activity?.finish()
                }
            })
        }
    }

}
