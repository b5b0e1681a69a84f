package com.solvevel.data

/**
 * 上传结果
 */
class ResponseUploadData(val msg: String, val path: String, val isok: Boolean) {

}
