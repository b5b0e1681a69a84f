/*
 * Stores the user data from a response on the application instance so other screens can read it.
 */
package com.solvevel.ui.fragment

import com.solvevel.YKBBApplication
import com.solvevel.data.ResponseData
import com.solvevel.data.UserData
import com.solvevel.retrofit.BaseCallback

import retrofit2.Response

class WoDeFragmentUserDataCallback internal constructor() : BaseCallback<ResponseData<UserData>>() {

    override fun onResponse(response: Response<ResponseData<UserData>>) {
        // A missing body or data clears the stored value to null; if there is no application
        // instance, nothing is stored.
        YKBBApplication.instance?.userData = response.body()?.data
    }
}
