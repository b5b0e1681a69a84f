/*
 * Holds response data and message; success means type is exactly "success".
 */
package com.solvevel.data

class ResponseData<T> {
    var data: T? = null
        private set
    val msg: String = ""
    val type: String = ""
    val isSuccess: Boolean
        get() = "success" == type
}
