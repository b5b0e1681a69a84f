package com.solvevel.extensions

/**
 * 发布工具 type为工具类型
 */
class FaBuGongJuEvent(val type: Int)
