/*
 * Retrofit callback base that reads the response envelope's type first: "success" reaches the
 * one-argument onResponse, "unLogin" logs out and opens login, and any other type, like a non-2xx
 * status, goes to onFailure.
 */
package com.solvevel.retrofit

import com.melritor.tioappshell.BaseActivity
import com.melritor.tioappshell.PopTipUtils
import com.solvevel.Util
import com.solvevel.YKBBApplication
import com.solvevel.data.ResponseData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseCallback<T> : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            // T must be a ResponseData type with a non-null body, or this cast throws.
            val data1 = response.body() as ResponseData<*>
            when (data1.type) {
                "success" -> onResponse(response)
                "unLogin" -> {
                    YKBBApplication.instance?.logout()
                    // Login is opened only while some activity is current.
                    if (BaseActivity.currAct != null) Util.goLogin()
                }
                else -> {
                    PopTipUtils.showToast(data1.msg)
                    onFailure(call, Throwable(data1.msg))
                }
            }
        } else onFailure(call, Throwable(response.message()))
    }

    /**
     * Empty unless overridden, so an HTTP failure is otherwise silent; only server-reported errors
     * get the toast above.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
    }

    abstract fun onResponse(response: Response<T>)

}
