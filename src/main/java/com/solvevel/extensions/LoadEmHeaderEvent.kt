package com.solvevel.extensions

/**
 * IM登录成功后刷新好友和群聊界面的用户头像
 */
class LoadEmHeaderEvent
