/*
 * Wraps a body with the device id and app token, both read when constructed.
 */
package com.solvevel.data

import com.wrei.utils.DeviceUtils
import com.solvevel.YKBBApplication

class RequestData<T>(
    val body: T
) {
    var deviceId: String? = DeviceUtils.getDeviceId(YKBBApplication.getInstance())
    var token: String? = YKBBApplication.getInstance()?.token

}
