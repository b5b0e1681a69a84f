package com.solvevel.extensions

/**
 * 刷新发主页 参数为tab切换
 */
class RefreshMainEvent(val tab: Int)
