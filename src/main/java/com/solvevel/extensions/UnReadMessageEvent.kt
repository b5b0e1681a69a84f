package com.solvevel.extensions

/**
 * IM消息个数变更 参数为IM消息，通知 通知消息个数
 */
class UnReadMessageEvent(val count: Int, val tzCount: Int)
