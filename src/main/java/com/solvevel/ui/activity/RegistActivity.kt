/*
 * Runs the sign-up form, which is also used to complete a profile when a modelId extra is present.
 * Button listeners check the fields, request an SMS code, and send a UserData to the registered
 * endpoint through HttpApi callbacks. After a code request succeeds, mHandler drives the code
 * button's countdown by reposting a message to itself. On a registration response, the user data
 * and token are stored on YKBBApplication, a LoginEvent is posted, a chat login is attempted, and
 * the next screen opens.
 */
package com.solvevel.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.kotlinthree.andex.component.toast
import com.melritor.tioappshell.PageUtils
import com.wrei.utils.StringUtils
import com.solvevel.Constant
import com.solvevel.R
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.data.SendSmsData
import com.solvevel.data.UserData
import com.solvevel.extensions.LoginEvent
import com.solvevel.extensions.setPick
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_regist.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

class RegistActivity : BaseActivity() {
    var identity: String = "UNIT"

    override fun initData() {
        txt_identity.setPick(Constant.userIdentity)
    }

    override fun getLayoutResId() = R.layout.activity_regist

    override fun initView() {

        // A null or empty modelId means plain registration; any other value switches the title and
        // button text to the profile-completion wording, and the same extra is later copied into
        // UserData.
        val modelId = intent.getStringExtra("modelId")
        if (modelId == null || modelId.isEmpty()){
            setTitle("注册")
            btn_regist.text = "注册"
        }else{
            setTitle("完善资料")
            btn_regist.text = "确定"
        }

        // The back arrow both finishes this activity and moves the whole task to the background.
        setLeftTile(R.mipmap.icon_back, View.OnClickListener {
            finish()

            moveTaskToBack(true)
        })
    }

    override fun initListener() {
        txt_agreement.setOnClickListener {
            val api = HttpApi.getInstance()
            // The agreement text is fetched each time it is tapped and only opened when the body
            // reports success; failures show nothing here beyond what BaseCallback does.
            api.getHttpInterface().userAgreement().enqueue(object :BaseCallback<ResponseData<String>>(){
                override fun onResponse(response: Response<ResponseData<String>>) {
                    val body = response.body()
                    if (body!= null && body.isSuccess){
                        PageUtils.startActivity(LocalWebActivity::class.java,Intent().putExtra("ContentInfo",body.data).putExtra("title","用户协议"))
                    }
                }
            })
        }
        btn_regist.setOnClickListener(View.OnClickListener {

            val phoneNum = edit_phone.text.toString()
            val code = edit_valid_code.text.toString()
            val password = edit_password.text.toString()
            val rePass = edit_password2.text.toString()
            val nickname = edit_username.text.toString()
            val recommendCode = edit_referral_code.text.toString()

            // Checks run in order and stop at the first failure with one toast, so only one
            // problem is reported per tap.
            if (StringUtils.validateEmpty(edit_phone)) {
                toast("请输入手机号")
                return@OnClickListener
            }
            // validatePhone (and validateSamePassword below) returning true is treated as a
            // failure.
            if (StringUtils.validatePhone(edit_phone)) {
                toast("请输入正确的手机号")
                return@OnClickListener
            }
            if (StringUtils.validateEmpty(edit_valid_code)) {
                toast("请输入验证码")
                return@OnClickListener
            }
            if (StringUtils.validateEmpty(edit_password)) {
                toast("请输入密码")
              return@OnClickListener
            }

            // Length bounds are inclusive: a 5-character password is rejected, 6 and 18 are
            // accepted, 19 is rejected.
            if(edit_password.text.toString().length<6 ||edit_password.text.toString().length>18){
                toast("请输入6-18位密码")
                return@OnClickListener
            }
            if (StringUtils.validateEmpty(edit_password2)) {
                toast("请输入密码")
                return@OnClickListener
            }
            if(edit_password2.text.toString().length<6 || edit_password2.text.toString().length>18){
                toast("请输入6-18位密码")
                return@OnClickListener
            }
            if (StringUtils.validateSamePassword(edit_password, edit_password2)) {
                toast("两次密码不一致")
                return@OnClickListener
            }
            if (StringUtils.validateEmpty(edit_username)) {
                toast("请输入用户名")
                return@OnClickListener
            }
            // The nickname is rejected if Util.stringFilter changes it in any way.
            if(nickname!= Util.stringFilter(nickname)){
                toast("用户名只能是中文、英文、数字或者三者的组合")
                return@OnClickListener
            }

            if(!check_agreement.isChecked){
                toast("请阅读并同意云帆平台用户协议")
                return@OnClickListener
            }
            val data = UserData()
            data.modelId=intent.getStringExtra("modelId")
            data.phone=phoneNum
            data.code=code
            data.password=password
            data.rePass=rePass
            data.nickname=nickname
            data.agree=check_agreement.isChecked
            data.recommendCode=recommendCode
            // The identity type is read from the tag on txt_identity, not from the identity field.
            data.identityTypeEnum = txt_identity.tag.toString()
            // The push registration id is sent with the user data.
            data.registrationId = JPushInterface.getRegistrationID(this@RegistActivity)
            regist(data)
        })

        txt_getcode.setOnClickListener(View.OnClickListener { getValidCode() })

    }

    /**
     * 获取验证码
     */
    private fun getValidCode() {
        // An empty or invalid phone number returns silently, with no toast, unlike the register
        // button.
        if (StringUtils.validateEmpty(edit_phone)) {

            return
        }
        if (StringUtils.validatePhone(edit_phone)) {
            return
        }
        // Disabling the button before the request blocks repeat taps; it stays disabled until the
        // request fails or the countdown ends.
        txt_getcode.isEnabled=false

        val sendSmsData = SendSmsData()
        sendSmsData.phone = edit_phone.text.toString()
        sendSmsData.smsType = "USER_REGISTER"

        val api = HttpApi.getInstance()
        api.getHttpInterface().buildAndSendSms(RequestData(sendSmsData)).enqueue(object : BaseCallback<ResponseData<SendSmsData>>() {
            override fun onResponse(response: Response<ResponseData<SendSmsData>>) {

                // Any response, successful or not, starts a 60-second countdown in mHandler.
                mHandler.sendEmptyMessage(60)
            }

            override fun onFailure(call: Call<ResponseData<SendSmsData>>, t: Throwable) {
                super.onFailure(call, t)
              txt_getcode.isEnabled=true
            }
        })
    }

    override fun onBackPressed() {

        // As with the back arrow, the task is also moved to the background after the normal back
        // handling.
        super.onBackPressed()
        moveTaskToBack(true)
    }

    /**
     * 注册
     */
    private fun regist(data:UserData) {
        showLoadingDialog("注册中")
        val api = HttpApi.getInstance()
        // onResponse does not look at body success, so every response reaches the success path
        // below.
        api.getHttpInterface().registered(RequestData(data)).enqueue(object : BaseCallback<ResponseData<UserData>>() {
            override fun onResponse(response: Response<ResponseData<UserData>>) {
                dismissLoadingDialog()
                toast("注册成功")
                val instance = YKBBApplication.getInstance()
                // The user data is stored before the token and before LoginEvent is posted, so
                // listeners of the event can read both.
                instance?.userData = response.body()?.data
                response.body()?.data?.token?.let { YKBBApplication.getInstance()?.setToken(it) }
                EventBus.getDefault().post(LoginEvent())
                EMLogin(response.body()?.data?.emchat, response.body()?.data?.token)

                // The next screen is opened without waiting for the chat login result.
                PageUtils.startActivity(GoBianJiActivity::class.java,null)
                finish()
            }

            override fun onFailure(call: Call<ResponseData<UserData>>, t: Throwable) {
                super.onFailure(call, t)
                dismissLoadingDialog()
            }

        })
    }

    // Counts the verification-code button down once per second
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // msg.what holds the seconds left: 60 shows "60s" and posts 59 one second later, down
            // to 1, which shows "1s" and posts 0.
            if (msg.what > 0) {

                txt_getcode.text=msg.what.toString()+"s"
                // The decremented value is the one reposted; when 0 arrives the button is
                // re-enabled and its original text is restored.
                msg.what--
                sendEmptyMessageDelayed(msg.what, 1000)
            } else {
                txt_getcode.isEnabled = true
                txt_getcode.text=("获取验证码")
            }
        }
    }
    private fun EMLogin(emchat: String?, token: String?) {
        try {
            // The chat login callbacks are empty, so its result has no effect; only an exception
            // thrown by the call opens MainActivity and closes this screen.
            EMClient.getInstance().login(emchat, token, object : EMCallBack {
                override fun onSuccess() {
                }

                override fun onError(code: Int, error: String) {

                }

                override fun onProgress(progress: Int, status: String) {

                }
            })
        } catch (e: Exception) {
            PageUtils.startActivity(MainActivity::class.java, null)
            finish()
        }
    }
}
