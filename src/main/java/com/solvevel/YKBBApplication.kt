package com.solvevel

import android.content.Context
import com.google.gson.Gson
import com.melritor.tioappshell.BaseApplication
import com.solvevel.data.UserData

/**
 * 应用：保存登录用户和 token（存在本机，重启后仍是登录状态）
 */
class YKBBApplication : BaseApplication() {

    companion object {
        @JvmField
        var instance: YKBBApplication? = null

        fun getInstance(): YKBBApplication? = instance
    }

    private val prefs by lazy { getSharedPreferences("user", Context.MODE_PRIVATE) }

    private var user: UserData? = null
    private var userToken: String? = null

    var userData: UserData?
        @JvmName("userData") get() = user
        set(value) {
            user = value
            prefs.edit().putString("userData", if (value == null) null else Gson().toJson(value)).apply()
        }

    var token: String?
        get() = userToken
        @JvmName("token") set(value) {
            userToken = value
            prefs.edit().putString("token", value).apply()
        }

    fun getUserData(): UserData? = userData

    fun setToken(token: String) {
        this.token = token
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        user = prefs.getString("userData", null)?.let { Gson().fromJson(it, UserData::class.java) }
        userToken = prefs.getString("token", null)
    }

    /**
     * 退出登录：清除本机保存的用户和 token
     */
    fun logout() {
        userData = null
        token = null
    }
}
