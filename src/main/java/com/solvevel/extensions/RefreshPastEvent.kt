package com.solvevel.extensions

/**
 * 刷新发布往事
 */
class RefreshPastEvent
