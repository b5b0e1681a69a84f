package com.solvevel

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.wifi.WifiManager
import android.provider.MediaStore
import android.util.TypedValue
import android.widget.TextView
import com.melritor.tioappshell.PageUtils
import com.solvevel.data.RequestData
import com.solvevel.data.ResponseData
import com.solvevel.extensions.TabEvent
import com.solvevel.extensions.UnReadMessageEvent
import com.solvevel.retrofit.BaseCallback
import com.solvevel.retrofit.HttpApi
import com.solvevel.ui.activity.KaiTongVipActivity
import com.solvevel.ui.activity.LoginActivity
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.net.Inet4Address
import java.net.NetworkInterface

class Util {
    companion object {

        /**
         * 非会员提示，确定后去开通会员
         */
        fun tipsKtVip(activity: Activity, msg: String) {
            AlertDialogUtils.showPromptDialog("提示", msg, "取消", "确定", null) { _, _ -> PageUtils.startActivity(KaiTongVipActivity::class.java, null) }
        }

        /**
         * 已认证（个人/企业）的用户名字后面显示认证标识
         */
        fun setIdentName(context: Context?, titleEnum: String?, textView: TextView?) {
            if (context == null || textView == null) return
            val icon = if (titleEnum == "PERSONAGE" || titleEnum == "ENTERPRISE") context.resources.getDrawable(R.mipmap.icon_enterprise2) else null
            textView.compoundDrawablePadding = dp2px(context, 4f).toInt()
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        }

        /**
         * 切换首页 tab（tab）和其中的子 tab（innerTab）
         */
        fun sendTabEvent(tab: Int, innerTab: Int) {
            EventBus.getDefault().post(TabEvent(tab, innerTab))
        }

        /**
         * 省 市 区，以空格分隔（未选的跳过）
         */
        fun gettAdressString(province: TextView, city: TextView, county: TextView): String {
            return listOf(province, city, county).map { it.text.toString() }
                .filter { it.isNotEmpty() && !it.startsWith("选择") }
                .joinToString(" ")
        }

        fun getLocalVideoThumbnail(path: String): Bitmap? {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
        }

        fun dp2px(context: Context?, dp: Float): Float {
            val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
        }

        /**
         * 地址只显示到市（省 市）
         */
        fun cutAddress(address: String?): CharSequence {
            if (address == null) return ""
            return address.split(" ").filter { it.isNotBlank() }.take(2).distinct().joinToString(" ")
        }

        /**
         * 只保留中文、英文和数字
         */
        fun stringFilter(str: String): String {
            return str.replace(Regex("[^a-zA-Z0-9\u4E00-\u9FA5]"), "")
        }

        /**
         * 向后台查询未读通知数，发出 UnReadMessageEvent
         */
        fun refreshUnReadMessage(context: Context?) {
            HttpApi.getInstance().httpInterface.seachUserUnreadMessageCount(RequestData(null))
                .enqueue(object : BaseCallback<ResponseData<Int>>() {
                    override fun onResponse(response: Response<ResponseData<Int>>) {
                        EventBus.getDefault().post(UnReadMessageEvent(0, response.body()?.data ?: 0))
                    }
                })
        }

        /**
         * 应用是否有正在运行的页面
         */
        fun isAppAlive(context: Context, packageName: String): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return manager.getRunningTasks(100).any { it.baseActivity?.packageName == packageName }
        }

        fun goLogin() {
            PageUtils.startActivity(LoginActivity::class.java, Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }

        /**
         * 本机 IP：优先 WiFi 地址，否则取网卡上的 IPv4 地址
         */
        fun getIPAddress(context: Context?): String {
            val wifi = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            val ip = wifi?.connectionInfo?.ipAddress ?: 0
            if (ip != 0) {
                return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
            }
            return NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
        }
    }
}
