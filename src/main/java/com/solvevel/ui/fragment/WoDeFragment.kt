/*
 * Shows the user's own profile page. It fetches the header profile and the daily sign-in list
 * through HttpApi and fills the fragment_wode views from the responses. initData runs both loads,
 * and login and pay events run it again. onResume reloads the header when the page is visible and
 * a token exists, and a successful sign-in reloads both. The header response is kept in data,
 * which the click listeners later read for member end time, user id and approval status, so clicks
 * made before it arrives pass null values.
 */
package com.solvevel.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hy.frame.widget.CircleImageView
import com.kotlinthree.andex.view.findView
import com.melritor.tioappshell.GlideUtils
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.TimeUtils
import com.melritor.tioappshell.WebActivity
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserInfoHead
import com.solvevel.data.UserSign
import com.solvevel.extensions.LoginEvent
import com.solvevel.extensions.PayEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.FaXianQunActivity
import com.solvevel.ui.activity.GeRenZhengActivity
import com.solvevel.ui.activity.QiRenZhengActivity
import com.solvevel.ui.activity.ShenHeStatusActivity
import com.solvevel.ui.activity.TianJiaHaoYouActivity
import com.solvevel.ui.activity.UserMainActivity
import com.solvevel.ui.activity.VipTeQuanActivity
import com.solvevel.ui.activity.WoDeFaBuActivity
import com.solvevel.ui.activity.WoDeGuanZhuActivity
import com.solvevel.ui.activity.WoDeQunActivity
import com.solvevel.ui.activity.WoDeYaoQuanActivity
import com.solvevel.ui.activity.WoDeZanActivity
import com.solvevel.ui.activity.WoDeZhiDingActivity
import com.solvevel.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_wode.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Response

class WoDeFragment:BaseFragment(){
    override val layoutResId: Int =R.layout.fragment_wode

    /**
     * Last header profile received, or null before the first response or when the body carried
     * none; loadHead replaces it on every response.
     */
    var data:UserInfoHead?=null

    override fun initData() {
        loadHead()
        loadSign()
    }

    fun loadSign(){
        HttpApi.instance.httpInterface.seachUserSign(RequestData(null)).enqueue(object:BaseCallback<ResponseData<List<UserSign>>>(){
            override fun onResponse(response: Response<ResponseData<List<UserSign>>>) {
                // Both load callbacks return here when the fragment's view is already gone, since
                // the synthetic view fields below need a live view.
                if (view == null) return
                // Clearing first keeps repeated loads from stacking a second copy of the sign-in
                // row.
                layout_sign.removeAllViews()
                var isSign=false

                response.body()?.data?.let {
                    for (item in it){
                        // Each entry gets a fresh item view; a null or missing list leaves the row
                        // empty and isSign false.
                        val view= layoutInflater.inflate(R.layout.view_item_sign,null)
                        val txtDay=view.findView<TextView>(R.id.txt_day)
                        val txtIntegral=view.findView<TextView>(R.id.txt_integral)
                        txtDay.text="第${item.day}天"
                        txtIntegral.text="+${item.integral}"
                        // Entries already signed use the highlighted colours and background; the
                        // rest use the muted pair.
                        if(item.checkSign){
                            txtDay.setTextColor(Color.parseColor("#fe9600"))
                            txtIntegral.setTextColor(Color.parseColor("#fe9600"))
                            txtIntegral.setBackgroundResource(R.mipmap.icon_bg_qiandao)
                        }else{
                            txtDay.setTextColor(Color.parseColor("#9b9b9b"))
                            txtIntegral.setTextColor(Color.parseColor("#c7c7c7"))
                            txtIntegral.setBackgroundResource(R.mipmap.icon_bg_qiandao2)
                        }
                        // Weight 1f with wrap_content makes the items share the row's spare width
                        // equally, so seven entries each get a seventh of it.
                        layout_sign.addView(view,LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1f))

                        // Today counts as signed only if an entry's signDate string equals the
                        // current date formatted as yyyy-MM-dd and that entry is checked. For
                        // example, "2020-03-05" matches, but "2020-3-5" or an unchecked entry does
                        // not.
                        if(item.signDate== TimeUtils.getNowTime("yyyy-MM-dd")&&item.checkSign){
                            isSign=true
                        }
                    }
                }

                // The sign button shows the signed image only when the loop found such an entry;
                // otherwise it shows the sign-in image.
                if(isSign){
                    txt_sign.setBackgroundResource(R.mipmap.icon_signed)
                }else{
                    txt_sign.setBackgroundResource(R.mipmap.icon_sign)
                }

            }
        })
    }

    fun loadHead(){
        HttpApi.instance.httpInterface.seachUserInfo(RequestData(null)).enqueue(object :BaseCallback<ResponseData<UserInfoHead>>(){
            override fun onResponse(response: Response<ResponseData<UserInfoHead>>) {
                if (view == null) return
                // Stored before any view update so the click listeners see the newest profile even
                // if a later line fails.
                data=response.body()?.data
                GlideUtils.loadImage(context,img_avatar,data?.headImg)

                // Any userType other than this exact string, including a null data, falls into the
                // member branch and shows the member images and the renewal text.
                if(data?.userType=="mandarin"){
                    //普通用户
                    img_vip?.setImageResource(R.mipmap.icon_no_vip)
                    img_vip_goon?.setImageResource(R.mipmap.icon_vip_goon)
                    txt_vip_goon?.text="开通会员 >"
                    img_avatar_state?.visibility=View.GONE
                }else{
                    img_vip?.setImageResource(R.mipmap.icon_vip)
                    img_vip_goon?.setImageResource(R.mipmap.icon_vip_goon)
                    txt_vip_goon?.text="会员续费 >"
                    img_avatar_state?.visibility=View.VISIBLE
                }
                txt_name?.run {
                    text=data?.nikeName
                }
                // Called after the name text is set, with the titleEnum and the same TextView.
                Util.setIdentName(context,data?.titleEnum,txt_name)
                txt_jianjie?.run {
                    // A null synopsis, or null data, shows the fallback text after the prefix.
                    text="简介: ${data?.synopsis?:"暂无"}"
                }

                // Only the exact value "YES" shows the verified label; any other status, or null,
                // shows the unverified one.
                if(data?.approveStatus=="YES"){
                    txt_auth?.text="已认证"
                    txt_auth?.setBackgroundResource(R.drawable.bg_button_wathet_radius_3)
                }else{
                    txt_auth?.text="未认证"
                    txt_auth?.setBackgroundResource(R.drawable.bg_button_grey_radius)
                }
                txt_integral?.run { text="积分: ${data?.sumIntegral}" }
                txt_yaoquan?.run {
                    text=data?.drugNumber
                }
                txt_guanzhu?.run {
                    text="${data?.attention}"
                }
                txt_fensi?.run {
                    text="${data?.fans}"
                }
            }
        })
    }


    override fun initView() {
        // EventBus rejects registering the same subscriber twice, so the check lets initView run
        // again without throwing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun OnLoginEvent(event: LoginEvent){
        // Both login and payment events reload the header and the sign-in list.
        initData()
    }

    @Subscribe
    fun onPayEvent(event: PayEvent){
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only while the page is visible to the user and a non-empty token exists. The
        // sign-in list is not refreshed here, only the header and the base info.
        if(isVisibleToUser){
            if(YKBBApplication.instance?.token.isNullOrEmpty()) return

            loadHead()
            HttpApi.instance.httpInterface.seachUserBaseInfo(RequestData(null)).enqueue(WoDeFragmentUserDataCallback())
        }
    }

    override fun initListener() {
        //添加好友
        img_menu_left.setOnClickListener { PageUtils.startActivity(TianJiaHaoYouActivity::class.java,null) }
        img_menu_right.setOnClickListener(WoDeFragmentSheZhiClickListener)
        layout_yaopu.setOnClickListener(WoDeFragmentYaoPuClickListener)
        img_vip.setOnClickListener(WoDeFragmentNoOpClickListener)
        // Both the VIP image and the VIP text open the same screen with the member end time from
        // the last header, which is null if no header has loaded yet.
        img_vip_goon.setOnClickListener { PageUtils.startActivity(VipTeQuanActivity::class.java, Intent().putExtra("memberEndTime",data?.memberEndTime)) }
        txt_vip_goon.setOnClickListener { PageUtils.startActivity(VipTeQuanActivity::class.java, Intent().putExtra("memberEndTime",data?.memberEndTime)) }
        txt_integral.setOnClickListener(WoDeFragmentJiFenClickListener)
        txt_auth.setOnClickListener { goAuth() }
        layout_renzheng.setOnClickListener { goAuth() }
        layout_guanyu.setOnClickListener { WebActivity.go("http://app.example/index1.html#/about", "关于") }
        layout_yaoquan.setOnClickListener { PageUtils.startActivity(WoDeYaoQuanActivity::class.java,null) }
        layout_zhiding.setOnClickListener { PageUtils.startActivity(WoDeZhiDingActivity::class.java,null) }
        layout_fabu.setOnClickListener { PageUtils.startActivity(WoDeFaBuActivity::class.java,null) }
        layout_guanzhu.setOnClickListener { PageUtils.startActivity(WoDeGuanZhuActivity::class.java,null) }
        layout_dianzan.setOnClickListener{ PageUtils.startActivity(WoDeZanActivity::class.java,null) }
        // Opens the group list with type 0.
        layout_haoyouqun.setOnClickListener { PageUtils.startActivity(WoDeQunActivity::class.java, Intent().putExtra("type", 0)) }
        layout_faxianqun.setOnClickListener { PageUtils.startActivity(FaXianQunActivity::class.java, null) }

        //签到
        txt_sign.setOnClickListener {
            HttpApi.instance.httpInterface.userSign(RequestData(null)).enqueue(object : BaseCallback<ResponseData<Boolean>>() {
                override fun onResponse(response: Response<ResponseData<Boolean>>) {
                    // Only a true result refreshes the sign-in row and the header, whose points
                    // total may change. False, null or a missing body leaves the page unchanged.
                    if(response.body()?.data==true){
                        loadSign()
                        loadHead()
                    }
                }
            })
        }

        //我的药券
        layout_yq.setOnClickListener { PageUtils.startActivity(WoDeYaoQuanActivity::class.java,null) }
        layout_gz.setOnClickListener(WoDeFragmentGuanZhuClickListener)
        layout_fs.setOnClickListener(WoDeFragmentFenSiClickListener)



        // Passes the userId from the last header, which is null if no header has arrived yet.
        img_avatar.setOnClickListener { PageUtils.startActivity(UserMainActivity::class.java, Intent().putExtra("id",data?.userId)) }
    }

    private fun goAuth(){
        // Only the NOT_FILED status opens an application form. Any other status, or a null data,
        // opens the status screen instead.
        if(data?.approveStatus=="NOT_FILED"){
            // The form type comes from the application's userData rather than the header:
            // "PERSONAGE" picks the personal form, and any other value or null picks the
            // enterprise form.
            if(YKBBApplication.instance?.userData?.auTypeEnum=="PERSONAGE"){
                //个人认证
                PageUtils.startActivity(GeRenZhengActivity::class.java, null)
            }else{
                //企业认证
                PageUtils.startActivity(QiRenZhengActivity::class.java, null)
            }
        }else{
            PageUtils.startActivity(ShenHeStatusActivity::class.java, null)
        }
    }
}
