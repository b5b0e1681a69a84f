package com.solvevel.extensions

/**
 * 刷新发布工具 依据tab刷新不同类型工具
 */
class RefreshGongJuEvent(val tab: Int)
