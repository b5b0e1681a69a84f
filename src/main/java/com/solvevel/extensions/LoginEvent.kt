package com.solvevel.extensions

/**
 * 往来登录成功后通知腾讯IM SDK 自动登录
 */
class LoginEvent
