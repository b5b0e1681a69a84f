/*
 * Signs the user in by phone and password, or through WeChat or QQ authorization via UMShareAPI,
 * and then logs into the Hyphenate chat service with the chat account and token the server
 * returns. On the password path, a click validates the fields, login() sends phoneLogin, and the
 * reply goes to EMLogin. On the third-party path, thridLogin maps the platform profile into
 * UserData and sends wxLogin or qqLogin. An account with no phone goes to registration, and any
 * other goes to EMLogin. Only a successful chat login reaches loginSuccess, which stores the
 * session, opens the main screen and closes this one.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.hyphenate.EMCallBack
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.EaseUI
import com.melritor.tioappshell.PageUtils
import com.melritor.tioappshell.PopTipUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.wrei.utils.LogUtils
import com.wrei.utils.StringUtils
import com.solvevel.R
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.UserData
import com.solvevel.extensions.LoginEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class LoginActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        setTitle("登录")
        setLeftTile(R.mipmap.icon_close)
        // The right title action opens registration without closing this screen.
        setRightTitle("注册", View.OnClickListener {
            PageUtils.startActivity(RegistActivity::class.java, null)
        })
    }

    override fun initData() {
    }

    override fun initListener() {
        btn_login?.setOnClickListener {
            var phoneNumber = edit_phone.text.toString()
            var password = edit_password.text.toString()

            // A true result from any check ends the click before login runs. The phone is checked
            // for emptiness, then format, then the password for emptiness.
            if (StringUtils.validateEmpty(edit_phone)) return@setOnClickListener
            if (StringUtils.validatePhone(edit_phone)) return@setOnClickListener
            if (StringUtils.validateEmpty(edit_password)) return@setOnClickListener

            login(phoneNumber, password)
        }

        txt_forgot_password.setOnClickListener{
            PageUtils.startActivity(ForgotPasswordActivity::class.java,null)
        }

        layout_wx_login.setOnClickListener {
            thridLogin(SHARE_MEDIA.WEIXIN)
        }

        layou_qq_login.setOnClickListener {
            thridLogin(SHARE_MEDIA.QQ)
        }
    }

    fun thridLogin(media:SHARE_MEDIA){
        // Only onComplete continues to a server login. Cancel, error and start are left empty, so
        // nothing further happens on those paths.
        UMShareAPI.get(this).getPlatformInfo(this, media, object  : UMAuthListener{
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, info: MutableMap<String, String>?) {
                var userData = UserData()
                userData.nickname = info?.get("name")
                // The single "iconurl" value fills both avatar fields, and the single "uid" value
                // fills both openId and unionId.
                userData.headimgurl = info?.get("iconurl")
                userData.figureurlQq1 = info?.get("iconurl")
                userData.sex = info?.get("gender")
                userData.openId = info?.get("uid")
                userData.unionId = info?.get("uid")

                        var call:Call<ResponseData<UserData>>? = null
                // Only WEIXIN and QQ assign a call. For any other media the call stays null and
                // the safe call skips sending a request.
                when(media){
                    SHARE_MEDIA.WEIXIN -> {
                        call  = HttpApi.getInstance().httpInterface.wxLogin(RequestData(userData))
                    }
                    SHARE_MEDIA.QQ -> {
                        call  = HttpApi.getInstance().httpInterface.qqLogin(RequestData(userData))
                    }
                }

                showLoadingDialog("登录中")
                call?.enqueue(object : BaseCallback<ResponseData<UserData>>(){
                    override fun onFailure(call: Call<ResponseData<UserData>>, t: Throwable) {
                        super.onFailure(call, t)
                        dismissLoadingDialog()
                    }

                    override fun onResponse(response: Response<ResponseData<UserData>>) {
                        var data = response.body()?.data
                        // A null data or a blank phone both count as "no phone": the account goes
                        // to registration with its modelId, possibly null, instead of chat login.
                        if(data?.phone.isNullOrEmpty()){
                            PageUtils.startActivity(RegistActivity::class.java,Intent().putExtra("modelId",data?.modelId))
                        }else{
                            EMLogin(data)
                        }
                    }
                })

            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            }

            override fun onStart(platform: SHARE_MEDIA?) {

            }
        })
    }

    private fun login(phone: String, password: String) {
        var userData = UserData()
        userData.phone = phone
        userData.password = password
        // The fixed login type and the device's JPush registration ID travel in the same request
        // as the credentials.
        userData.loginType = "ACCOUNT_PASSWORD"
        userData.registrationId = JPushInterface.getRegistrationID(this)

        showLoadingDialog("登录中")
        HttpApi.getInstance().httpInterface.phoneLogin(RequestData(userData)).enqueue(object : BaseCallback<ResponseData<UserData>>(){
            override fun onFailure(call: Call<ResponseData<UserData>>, t: Throwable) {
                super.onFailure(call, t)
                dismissLoadingDialog()
            }

            override fun onResponse(response: Response<ResponseData<UserData>>) {
                var data = response.body()
                // The body's data may be null and is passed on unchecked, so the chat login then
                // receives null credentials.
                EMLogin(data?.data)
            }

        })
    }

    fun loginSuccess(data: UserData?){
        dismissLoadingDialog()
        // The user data is stored even when null. The token is replaced only when the reply
        // carries one, otherwise the stored token is kept.
        YKBBApplication.getInstance()?.userData = data
        data?.token?.let { token ->
            YKBBApplication.getInstance()?.token = token
        }

        // This activity's own intent is handed to PageUtils together with MainActivity.
        PageUtils.startActivity(MainActivity::class.java, intent)
        EventBus.getDefault().post(LoginEvent())
        // EaseUI setup and the connection listener happen only after the chat login has succeeded.
        // finish() then removes the login screen.
        EaseUI.getInstance().init(this, null)
        addConnectListener()
        finish()
    }

    private fun EMLogin(data: UserData?) {

        try {
            // Ending any earlier chat session first keeps the new login from running on a previous
            // user's connection.
            EMClient.getInstance().logout(false)
            // The server's emchat value is the chat user name, and its token doubles as the chat
            // password.
            EMClient.getInstance().login(data?.emchat, data?.token, object : EMCallBack {
                override fun onSuccess() {
                    LogUtils.d("环信登录成功")
                    loginSuccess(data)
                }

                override fun onError(code: Int, error: String) {
                    // On chat failure only the dialog closes and the error is logged. No user data
                    // or token is stored, so the user stays here.
                    dismissLoadingDialog()
                    LogUtils.e("环信登录失败code:" + code + "  msg:" + error)
                }

                override fun onProgress(progress: Int, status: String) {

                }
            })
        } catch (e: Exception) {
            // Exceptions from the logout or login calls are printed and not rethrown.
            e.printStackTrace()
        }
    }

    private fun addConnectListener() {
        EMClient.getInstance().addConnectionListener(object : EMConnectionListener {
            override fun onDisconnected(error: Int) {
                // Only a disconnect caused by the same account signing in elsewhere is handled. It
                // clears the session, shows a toast and brings the login screen back.
                // REORDER_TO_FRONT reuses an existing instance instead of stacking a new one.
                // Other disconnect codes are ignored.
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    YKBBApplication.getInstance()?.logout()
                    PopTipUtils.showToast("未登录,请先登录")
                    PageUtils.startActivity(LoginActivity::class.java, Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
                }
            }

            override fun onConnected() {
            }
        })
    }
}
