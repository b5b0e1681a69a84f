package com.solvevel.extensions

/**
 * 刷新发布要圈
 */
class FaBuYaoQuanEvent
