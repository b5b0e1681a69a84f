package com.solvevel.extensions

/**
 * 刷新发布要圈 依据tab刷新不同类型要圈
 */
class RefreshYaoQuanEvent(val tab: Int)
