package com.solvevel.extensions

/**
 * 微信支付成功 通知相应界面
 */
class PayEvent
